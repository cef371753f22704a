package app.catalog;

import java.util.Comparator;

public final class SortIndexComparator implements Comparator {
    public static final SortIndexComparator INSTANCE = new SortIndexComparator();
    public final int compare(Object obj, Object obj2) {
        // Orders categories by ascending sortIndex.
        return zu.c_2.a(((Category) obj).sortIndex, ((Category) obj2).sortIndex);
    }
}
