package app.library.actions;

import kotlin.jvm.functions.Function1;

import functions.Function1Bridge;

/**
 * Adapts a Kotlin function to zt.i_2. Any result that is not a wt.y_2 fails the cast.
 */
public final class ValueMapperC implements zt.i_2 {
    public final Function1 function;

    public ValueMapperC(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object p0) {
        Function1 mapper = this.function;
        return (wt.y_2)Function1Bridge.invoke(mapper, "$tmp0", p0, "p0", p0);
    }
}
