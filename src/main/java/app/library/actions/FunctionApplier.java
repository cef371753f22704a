/*
 * Adapts a Kotlin Function1 into an RxJava Function for operators that expect a SingleSource. The
 * call goes through Function1Bridge.invokeChecked, and the result is cast, so a function that
 * returns anything else fails with a ClassCastException.
 */
package app.library.actions;

import bridge.Function1Bridge;
import kotlin.jvm.functions.Function1;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class FunctionApplier implements Function {
	public final Function1 function;

	@Override
	public final Object apply(Object value) {
		Function1 function = this.function;
		return (SingleSource) Function1Bridge.invokeChecked(function, "", value, "", value);
	}

	public FunctionApplier(Function1 function1) {
		function = function1;
	}
}
