/*
 * Sets isPinned on the LibraryItem in the shared Holder to whether the element text is exactly
 * "1"; nothing happens while the Holder is empty.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class MarkFlagListener implements EndTextElementListener {
    public final Holder value;

    public MarkFlagListener(Holder value) {
        super();
        this.value = value;
    }

    @Override
    public final void end(String text) {
        Object v = value.value;
        if (v != null) {
            ((LibraryItem) v).isPinned = "1".equals(text);
        }
    }
}
