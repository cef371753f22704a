package app.mylibrary.sync;

import kotlin.jvm.functions.Function1;

import bridge.Function1Bridge;

/**
 * Adapts a Kotlin function into an Rx mapping function whose result must be a io.reactivex.SingleSource.
 */
public final class RxFunctionAdapter implements io.reactivex.functions.Function {

    public final Function1 function;

    @Override
    public  Object apply(Object value) {
        return (io.reactivex.SingleSource) (Function1Bridge.invokeChecked(function, "$tmp0", value, "p0", value));
    }

    public RxFunctionAdapter(Function1 function) {
        this.function = function;
    }
}
