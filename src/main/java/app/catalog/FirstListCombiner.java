/*
 * Combiner that passes on only the list from the first source. The Boolean from the second source
 * only sets the timing, because zip or combine operators wait for it.
 */
package app.catalog;

import java.util.List;

public final class FirstListCombiner implements io.reactivex.functions.BiFunction {
    public static final FirstListCombiner INSTANCE = new FirstListCombiner();

    public final Object apply(Object obj, Object obj2) {
        List list = (List) obj;
        Boolean bool = (Boolean) obj2;
        return list;
    }
}
