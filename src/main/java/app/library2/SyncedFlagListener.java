/*
 * Sets isSynced on the LibraryItem in the shared Holder; only exact "1" gives true, and a null
 * current item is skipped.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class SyncedFlagListener implements EndTextElementListener {

    public final Holder holder;

    public SyncedFlagListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        final LibraryItem i = (LibraryItem) this.holder.value;
        if (i != null) {
            i.isSynced = "1".equals(body);
        }
    }
}
