/*
 * Orders Country objects by newsCount, highest first. Ties compare equal, and non-Country
 * arguments throw ClassCastException.
 */
package app.catalog.ui;

import java.util.Comparator;

import app.catalog.Country;

public final class ItemPriorityComparator implements Comparator {
	public static final ItemPriorityComparator INSTANCE = new ItemPriorityComparator();

	@Override
	public final int compare(Object lhsObject, Object rhsObject) {
        Country lhs = (Country) lhsObject;
        Country rhs = (Country) rhsObject;
        int lc = lhs.newsCount;
        int rc = rhs.newsCount;
        return lc > rc ? -1 : lc < rc ? 1 : 0;
	}
}
