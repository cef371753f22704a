package app.account4;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import wt.y_2;
import zt.i_2;

/**
 * Kind 0 expects a y_2 result, any other kind a kotlin Pair; a mismatch throws.
 */
public final class PairMapper implements i_2 {
    public final int kind;
    public final Function1 function;

    public PairMapper(Function1 function1, int i) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (y_2) this.function.invoke(obj);
            default:
                return (Pair) this.function.invoke(obj);
        }
    }
}
