/*
 * Base for search filters that bypass Android's own filtering. performFiltering always throws and
 * publishResults ignores its input. Subclasses instead supply a reactive search that emits
 * holders, and a select handler.
 */
package app.search;

import android.widget.Filter;

public abstract class SearchFilter<T extends ValueHolder> extends Filter {
    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
    }

    public abstract void select(T holder);

    public abstract io.reactivex.Observable<T> search(String query);
}
