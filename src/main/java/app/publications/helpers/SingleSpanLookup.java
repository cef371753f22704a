/*
 * Span lookup that gives every grid position a single span, whatever the item.
 */
package app.publications.helpers;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SingleSpanLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public final int getSpanSize(int position) {
        return 1;
    }
}
