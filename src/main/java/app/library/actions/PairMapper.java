package app.library.actions;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import bridge.Function1Bridge;

/**
 * Adapts a Kotlin function to io.reactivex.functions.Function. The result is cast to Pair, so any other result type throws
 * ClassCastException.
 */
public final class PairMapper implements io.reactivex.functions.Function {
    public final Function1 function;

    public PairMapper(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object p0) {
        Function1 mapper = this.function;
        return (Pair)Function1Bridge.invoke(mapper, "$tmp0", p0, "p0", p0);
    }
}
