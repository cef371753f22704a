/*
 * Combiner that keeps the first list and drops the second, which then only affects when a value is
 * emitted.
 */
package app.catalog;

import java.util.List;

public final class SecondListCombiner implements io.reactivex.functions.BiFunction {
    public static final SecondListCombiner INSTANCE = new SecondListCombiner();

    public final Object apply(Object obj, Object obj2) {
        List list = (List) obj;
        List list2 = (List) obj2;
        return list;
    }
}
