/*
 * Orders Pair objects by the price of the NewspaperBundleInfo in each pair's second slot, highest
 * price first, because b is compared before a.
 */
package app.billing3;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.Comparator;

import kotlin.Pair;

public final class NewspaperPairComparator<T> implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((NewspaperBundleInfo)((Pair) b).getSecond()).getPrice(),
                ((NewspaperBundleInfo) ((Pair) a).getSecond()).getPrice());
    }
}
