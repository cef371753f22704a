/*
 * Wraps a Kotlin one-argument function so RxJava can use it either as a mapping Function or as a
 * Predicate.
 */
package app.article2;

import kotlin.jvm.functions.Function1;

public final class RxFunctionAdapter implements io.reactivex.functions.Predicate, io.reactivex.functions.Function {

    public final Function1 function;

    public RxFunctionAdapter(Function1 function) {this.function = function;}

    @Override
    public Object apply(final Object value) {
        //noinspection unchecked
        return function.invoke(value);
    }

    /**
     * The wrapped function must return a Boolean here; a null or a non-Boolean result fails the
     * cast.
     */
    @Override
    public boolean test(final Object value) {
        //noinspection unchecked
        return (Boolean) function.invoke(value);
    }
}
