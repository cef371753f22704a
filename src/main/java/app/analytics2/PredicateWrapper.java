/*
 * RxJava Predicate over a Kotlin Function1. test passes the tested object to the function through
 * Function1Bridge and unboxes the Boolean it returns, so a null return throws
 * NullPointerException.
 */
package app.analytics2;

import kotlin.jvm.functions.Function1;

import bridge.Function1Bridge;

import app.library.cells.LibraryItemCell;

import io.reactivex.functions.Predicate;

/**
 * Adapts a Kotlin Function1 to Predicate; every type value gives the same result.
 */
public final class PredicateWrapper implements Predicate {

    public final int type;
    public final Function1 predicate;

    @Override // app.functions.PredicateCallback
    public final boolean test(Object obj) {
        switch (this.type) {
            case 0:
                return ((Boolean) Function1Bridge.invoke(this.predicate, "$tmp0", obj, "p0", obj)).booleanValue();
            default:
                int defaultFlags = LibraryItemCell.DEFAULT_FLAGS;
                return ((Boolean) Function1Bridge.invoke(this.predicate, "$tmp0", obj, "p0", obj)).booleanValue();
        }
    }

    /**
     * Arguments come function first and type second, the reverse of the field order.
     */
    public PredicateWrapper(Function1 function1, int type) {
        this.type = type;
        this.predicate = function1;
    }
}
