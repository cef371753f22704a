/*
 * SAX text callback that sets isFavorite on the holder's current LibraryItem: exact text "1" gives
 * true, any other text false, and no item means no change.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class ArchiveFlagListener implements EndTextElementListener {

    public final Holder holder;

    public ArchiveFlagListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        if (this.holder.value != null) {
            ((LibraryItem) this.holder.value).isFavorite = "1".equals(str);
        }
    }
}
