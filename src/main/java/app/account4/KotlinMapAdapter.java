package app.account4;

import kotlin.jvm.functions.Function1;
import zt.i_2;

public final class KotlinMapAdapter implements i_2 {
    public final Function1 function;

    public KotlinMapAdapter(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        // Returns the function's result unchanged.
        return this.function.invoke(obj);
    }
}
