/*
 * Orders Bundle objects by price rather than by title, highest first, because b's price is
 * compared before a's.
 */
package app.billing3;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

public final class BundleTitleComparator<T> implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((Bundle) b).getPrice(), ((Bundle) a)
                .getPrice());
    }
}
