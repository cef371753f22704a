/*
 * RxJava function that passes each incoming value and the wrapped Kotlin function to
 * Function1Bridge.invoke, and returns the result cast to List.
 */
package app.catalog3;

import java.util.List;

import bridge.Function1Bridge;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

public final class ListMapper implements Function {
    public final Function1 function;

    public ListMapper(Function1 function) {
        this.function = function;
    }

    @Override
    public Object apply(Object obj) {
        return (List)Function1Bridge.invoke(this.function, "$tmp0", obj, "p0", obj);
    }
}
