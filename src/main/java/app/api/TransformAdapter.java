package app.api;

import kotlin.jvm.functions.Function1;

/**
 * Applies the function and casts its result to wt.r_2.
 */
public final class TransformAdapter implements zt.i_2 {

    public final Function1 function;

    public TransformAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object observable) {
        return (wt.r_2) function.invoke(observable);
    }
}
