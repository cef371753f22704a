/*
 * SAX text callback that sets isNew on the holder's current LibraryItem: only exact "1" gives
 * true, other text gives false, and a null item is skipped.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class NewFlagListener implements EndTextElementListener {

    public final Holder holder;

    public NewFlagListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        if (this.holder.value != null) {
            ((LibraryItem) this.holder.value).isNew = "1".equals(str);
        }
    }
}
