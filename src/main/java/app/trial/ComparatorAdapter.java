/*
 * Rx BiFunction that calls a two-argument Kotlin function through PurchaseHelpers and casts its
 * result to Boolean. A non-Boolean result throws ClassCastException.
 */
package app.trial;

import kotlin.jvm.functions.Function2;

import app.purchase2.PurchaseHelpers;

public final class ComparatorAdapter implements io.reactivex.functions.BiFunction {

    public final Function2 function;

    @Override
    public  Object apply(Object o1, Object o2) {
        return (Boolean) PurchaseHelpers.invokeChecked(function, "$tmp0", o1, "p0", o2, "p1", o1, o2);
    }

    public ComparatorAdapter(Function2 function) {
        this.function = function;
    }
}
