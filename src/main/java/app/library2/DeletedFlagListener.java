/*
 * SAX text callback that sets isDeleted on the holder's current LibraryItem: only exact "1" gives
 * true, so "true" or " 1" give false, and a null item is skipped.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class DeletedFlagListener implements EndTextElementListener {

    public final Holder holder;

    public DeletedFlagListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        if (this.holder.value != null) {
            ((LibraryItem) this.holder.value).isDeleted = "1".equals(str);
        }
    }
}
