package app.mylibrary.sync;

import kotlin.jvm.functions.Function1;

import bridges.Function1Bridge;

/**
 * Adapts a Kotlin function into an Rx mapping function whose result must be a wt.y_2.
 */
public final class RxFunctionAdapter implements zt.i_2 {

    public final Function1 function;

    @Override
    public  Object apply(Object value) {
        return (wt.y_2) (Function1Bridge.invokeChecked(function, "$tmp0", value, "p0", value));
    }

    public RxFunctionAdapter(Function1 function) {
        this.function = function;
    }
}
