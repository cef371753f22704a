package app.account4;

import kotlin.jvm.functions.Function1;
import wt.y_2;
import zt.i_2;

/**
 * Both kinds behave the same: the function's result is cast to y_2.
 */
public final class MapperFunction implements i_2 {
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
                return (y_2) this.function.invoke(obj);
            default:
                return (y_2) this.function.invoke(obj);
        }
    }
}
