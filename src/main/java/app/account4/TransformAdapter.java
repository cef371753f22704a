/*
 * Wraps a Kotlin Function1 as an RxJava Function; apply forwards the input and returns whatever
 * the lambda produces, uncast.
 */
package app.account4;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;

public final class TransformAdapter implements Function {
    public final Function1 function;

    public TransformAdapter(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return this.function.invoke(obj);
    }

}
