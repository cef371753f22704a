/*
 * SAX text callback that sets isArchived on the holder's current LibraryItem: only exact "1" gives
 * true, and a null holder value leaves everything unchanged.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class ArchivedFlagListener implements EndTextElementListener {

    public final Holder holder;

    public ArchivedFlagListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        if (this.holder.value != null) {
            ((LibraryItem) this.holder.value).isArchived = "1".equals(str);
        }
    }
}
