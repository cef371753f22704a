/*
 * Wraps a Kotlin Function1 as an RxJava Function; apply passes the input straight to the lambda
 * and returns its result uncast.
 */
package app.account4;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;

public final class KotlinMapAdapter implements Function {
    public final Function1 function;

    public KotlinMapAdapter(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return this.function.invoke(obj);
    }
}
