/*
 * Lets one Kotlin Function1 serve as both an RxJava mapping Function and a filtering Predicate;
 * both methods delegate to the same lambda.
 */
package app.account4;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public final class KotlinFunctionAdapter implements Function, Predicate {
    public final Function1 function;

    public KotlinFunctionAdapter(Function1 function1) {
        this.function = function1;
    }

    @Override
    public Object apply(Object obj) {
        return this.function.invoke(obj);
    }

    @Override
    public boolean test(Object obj) {
        // The lambda must return a Boolean: any other type throws a ClassCastException, and null
        // throws a NullPointerException when unboxed.
        return ((Boolean) this.function.invoke(obj)).booleanValue();
    }
}
