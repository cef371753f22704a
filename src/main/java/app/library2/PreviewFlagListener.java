/*
 * Sets isPreview on the LibraryItem in the shared Holder; only exact "1" gives true, and nothing
 * changes when no item is current.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class PreviewFlagListener implements EndTextElementListener {

    public final Holder holder;

    public PreviewFlagListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        final LibraryItem i = (LibraryItem) this.holder.value;
        if (i != null) {
            i.isPreview = "1".equals(body);
        }
    }
}
