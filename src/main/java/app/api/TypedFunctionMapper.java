/*
 * Adapts a Kotlin Function1 to an Rx Function by way of Function1Bridge.invoke. kind 0 returns the
 * result as a List, and any other kind returns it as a SingleSource for flatMap-style operators.
 */
package app.api;

import java.util.List;

import bridge.Function1Bridge;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;
import io.reactivex.SingleSource;

public final class TypedFunctionMapper implements Function {
    public final Function1 function;

    public final int kind;

    public TypedFunctionMapper(Function1 function1, int i) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        // A result of the wrong type for the kind throws ClassCastException.
        switch (kind) {
            case 0:
                Function1 function1 = this.function;
                List list = (List) Function1Bridge.invoke(function1, "$tmp0", obj, "p0", obj);
                return list;
            default:
                Function1 function12 = this.function;
                SingleSource source = (SingleSource) Function1Bridge.invoke(function12, "$tmp0", obj, "p0", obj);
                return source;
        }
    }

}
