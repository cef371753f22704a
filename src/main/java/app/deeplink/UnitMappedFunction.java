package app.deeplink;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

public final class UnitMappedFunction implements io.reactivex.functions.Function {
    public final int type;
    public final Function1 function;

    @Override
    public final Object apply(Object p0){
        // Type 1 expects a Unit result; 0 and every other value expect a SingleSource, so a wrong code
        // fails only at the cast.
        switch (this.type){
            case 0:
                return (SingleSource) function.invoke(p0);
            case 1:
                return (Unit) function.invoke(p0);
            default:
                return (SingleSource) function.invoke(p0);
        }
    }

    public UnitMappedFunction(Function1 function1, int i) {
        this.type = i;
        this.function = function1;
    }
}
