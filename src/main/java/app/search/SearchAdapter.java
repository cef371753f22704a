/*
 * Base list adapter that also supports filtering. refresh does nothing unless a subclass overrides
 * it.
 */
package app.search;

import android.widget.BaseAdapter;
import android.widget.Filterable;

public abstract class SearchAdapter extends BaseAdapter implements Filterable {
    public void refresh() {
    }
}
