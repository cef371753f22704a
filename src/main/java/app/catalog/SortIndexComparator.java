/*
 * Comparator that orders Category objects by their order field, smallest first. The Kotlin compare
 * helper returns -1, 0 or 1.
 */
package app.catalog;

import java.util.Comparator;

public final class SortIndexComparator implements Comparator {
    public static final SortIndexComparator INSTANCE = new SortIndexComparator();
    public final int compare(Object obj, Object obj2) {
        return kotlin.jvm.internal.Intrinsics.compare(((Category) obj).order, ((Category) obj2).order);
    }
}
