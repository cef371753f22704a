/*
 * Orders bundle grid items by the price of each wrapped item, highest first, because b is compared
 * before a.
 */
package app.billing3;

import app.paymentoptions.items.BundleItem;

import java.util.Comparator;

public final class BundleInfoComparator<T> implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((BundleItem.BundleGridItem) b).getItem()
                .getPrice(), ((BundleItem.BundleGridItem) a).getItem()
                .getPrice());
    }
}
