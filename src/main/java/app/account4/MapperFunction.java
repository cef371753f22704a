/*
 * Adapts a Kotlin Function1 into an RxJava mapping step whose result must be another single
 * source.
 */
package app.account4;

import kotlin.jvm.functions.Function1;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Both kinds behave the same: the function's result is cast to SingleSource.
 */
public final class MapperFunction implements Function {
    /**
     * Any int is accepted here, since every value leads to the same cast.
     */
    public final int kind;
    public final Function1 function;

    public MapperFunction(Function1 function1, int i) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // A non-SingleSource result throws a ClassCastException when apply runs; a null
                // result passes the cast unchanged.
                return (SingleSource) this.function.invoke(obj);
            default:
                return (SingleSource) this.function.invoke(obj);
        }
    }
}
