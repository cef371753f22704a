package app.analytics2;

import kotlin.jvm.functions.Function1;

import bridge.Function1Bridge;

import io.reactivex.functions.Predicate;

/**
 * Adapts a Kotlin Function1 returning Boolean to Predicate, passing the tested object
 * through unchanged.
 */
public final class PredicateAdapter implements Predicate {
    public final Function1 predicate;

    public PredicateAdapter(Function1 function1) {
        this.predicate = function1;
    }

    @Override // app.functions.PredicateCallback
    public final boolean test(Object obj) {
        return ((Boolean) Function1Bridge.invoke(this.predicate, "$tmp0", obj, "p0", obj)).booleanValue();
    }
}
