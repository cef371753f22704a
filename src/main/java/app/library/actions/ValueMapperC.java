package app.library.actions;

import kotlin.jvm.functions.Function1;

import bridge.Function1Bridge;

/**
 * Adapts a Kotlin function to io.reactivex.functions.Function. Any result that is not a io.reactivex.SingleSource fails the cast.
 */
public final class ValueMapperC implements io.reactivex.functions.Function {
    public final Function1 function;

    public ValueMapperC(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object p0) {
        Function1 mapper = this.function;
        return (io.reactivex.SingleSource)Function1Bridge.invoke(mapper, "$tmp0", p0, "p0", p0);
    }
}
