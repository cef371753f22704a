package app.account4;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Kind 0 expects a SingleSource result, any other kind a kotlin Pair; a mismatch throws.
 */
public final class PairMapper implements Function {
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
                return (SingleSource) this.function.invoke(obj);
            default:
                return (Pair) this.function.invoke(obj);
        }
    }
}
