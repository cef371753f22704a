package app.feed;

import bridge.Function1Bridge;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;

/**
 * Adapts a Kotlin one-argument function to an RxJava Function by calling it through
 * Function1Bridge.invokeChecked and casting the result to a SingleSource; any other result type
 * throws ClassCastException.
 */
public final class SingleSourceMapper implements Function {
    public final Function1 function;

    public SingleSourceMapper(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return (io.reactivex.SingleSource) Function1Bridge.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
    }
}
