/*
 * Orders LibraryItem objects by libraryId, largest first.
 */
package app.library;

import app.library2.LibraryItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DescendingIdComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        // The arguments are swapped, so ids 5 and 9 compare as 9 against 5 and 9 sorts first; any
        // non-LibraryItem argument throws ClassCastException.
        return ComparisonsKt.compareValues(((LibraryItem) t2).libraryId, ((LibraryItem) t).libraryId);
    }
}
