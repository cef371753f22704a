package app.account4;

import kotlin.jvm.functions.Function1;
import zt.i_2;

public final class ForwardingMapper implements i_2 {
    public final Function1 function;

    public ForwardingMapper(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        // Returns whatever the function gives, without a cast.
        return this.function.invoke(obj);
    }

}
