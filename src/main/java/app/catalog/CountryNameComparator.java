/*
 * Orders Country objects by name using the supplied Collator, so the order follows that collator's
 * locale and strength.
 */
package app.catalog;

import java.text.Collator;
import java.util.Comparator;

public final class CountryNameComparator implements Comparator {
    public final Collator collator;

    public CountryNameComparator(final Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        return this.collator.compare(((Country) o).getName(), ((Country) o2).getName());
    }
}
