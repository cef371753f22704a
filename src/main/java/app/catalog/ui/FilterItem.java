/*
 * Value object for one filter button: type and title are fixed at construction, while filter and
 * count can change. Equality compares all four.
 */
package app.catalog.ui;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.Objects;

public final class FilterItem {
    public final int type;
    public final String title;
    public NewspaperFilter filter;
    public int count;

    public FilterItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FilterItem filterItem = (FilterItem) obj;
        if (type != filterItem.type || count != filterItem.count || !Objects.equals(title, filterItem.title)) {
            return false;
        }
        return Objects.equals(filter, filterItem.filter);
    }

    public final int hashCode() {
        // Mixes type, title, count and filter with multiplier 31, so equal items give equal
        // hashes. Changing filter or count while the item is a hash key changes its hash.
        return (((((((((((type * 31) + (title != null ? title.hashCode() : 0)) * 31) + 0) * 31) + 0) * 31) + count) * 31) + (filter != null ? filter.hashCode() : 0)) * 31) + 1;
    }
}
