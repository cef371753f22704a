/*
 * SAX text callback that sets isDirty on the holder's current LibraryItem: exact "1" gives true,
 * anything else false, and no change when the holder is empty.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class DirtyFlagListener implements EndTextElementListener {

    public final Holder holder;

    public DirtyFlagListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        if (this.holder.value != null) {
            ((LibraryItem) this.holder.value).isDirty = "1".equals(str);
        }
    }
}
