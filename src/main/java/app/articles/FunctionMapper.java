/*
 * Adapts a Kotlin Function1 to an RxJava Function. The result is cast to List, so a function that
 * returns anything else fails with ClassCastException.
 */
package app.articles;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class FunctionMapper implements io.reactivex.functions.Function {

    public final Function1 function;

    public FunctionMapper(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object item) {
        return (List) function.invoke(item);
    }
}
