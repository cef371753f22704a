/*
 * Sets baseTitle on the current LibraryItem from the Holder with every whitespace character
 * removed; nothing happens when no item is current.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class StripWhitespaceListener implements EndTextElementListener {

    public final Holder holder;

    public StripWhitespaceListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        final LibraryItem i = (LibraryItem) this.holder.value;
        if (i != null) {
            i.baseTitle = body.replaceAll("\\s", "");
        }
    }
}
