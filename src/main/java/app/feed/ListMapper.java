/*
 * Adapts a Kotlin one-argument function to an RxJava Function by invoking it through
 * Function1Bridge.invokeChecked and casting the result to a List; a non-list result throws
 * ClassCastException.
 */
package app.feed;

import java.util.List;

import bridge.Function1Bridge;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;

public final class ListMapper implements Function {
    public final Function1 function;

    public ListMapper(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return (List) Function1Bridge.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
    }
}
