/*
 * Lets a Kotlin one-argument function act as an RxJava predicate, unboxing its returned Boolean as
 * the test result.
 */
package app.ui4;

import kotlin.jvm.functions.Function1;

public final class PredicateAdapter implements io.reactivex.functions.Predicate {
	public final Function1 function;

	public PredicateAdapter(Function1 function) {
		this.function = function;
	}

	@Override public final boolean test(Object p0) {
		return (Boolean) function.invoke(p0);
	}
}
