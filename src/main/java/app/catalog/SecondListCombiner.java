package app.catalog;

import java.util.List;

public final class SecondListCombiner implements zt.c_2 {
    public static final SecondListCombiner INSTANCE = new SecondListCombiner();

    /**
     * Returns the first list; the second serves only as a completion signal.
     */
    public final Object c(Object obj, Object obj2) {
        List list = (List) obj;
        List list2 = (List) obj2;
        return list;
    }
}
