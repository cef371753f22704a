/*
 * Exposes one Kotlin Function1 to RxJava both as a Predicate for filtering and as a Function for
 * mapping, delegating both calls to it.
 */
package app.account4;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public final class KotlinPredicateFunction implements Predicate, Function {
    public final Function1 function;

    public KotlinPredicateFunction(Function1 function1) {
        this.function = function1;
    }

    @Override
    public Object apply(Object obj) {
        return this.function.invoke(obj);
    }

    @Override
    public boolean test(Object obj) {
        // Unboxing needs a Boolean result; any other type throws a ClassCastException, and null
        // throws a NullPointerException.
        return ((Boolean) this.function.invoke(obj)).booleanValue();
    }
}
