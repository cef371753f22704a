package app.publications4;

import io.reactivex.functions.BiFunction;
import app.purchase2.PurchaseHelpers;
import app.ui4.Resource;
import kotlin.jvm.functions.Function2;

/**
 * Adapts a two-argument Kotlin function to BiFunction; its result must be a Resource.
 */
public final class BinaryMapper implements BiFunction {
    public final Function2<?, ?, ?> $function;

    public BinaryMapper(Function2<?, ?, ?> fn) { this.$function = fn; }

    // c(p0, p1) → function.invoke(p0, p1)
    @SuppressWarnings("unchecked")
    @Override
    public Object apply(Object p0, Object p1) {
        // Passes p0 and p1 in order, so swapping them changes the meaning.
        return (Resource) PurchaseHelpers.invokeChecked(
            (Function2) $function, "$tmp0", p0, "p0", p1, "p1", p0, p1);
    }
}
