/*
 * Replaces the shared Holder's value with the element's text on every call, so the last matching
 * element wins.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class TextHolderListener implements EndTextElementListener {

    public final Holder holder;

    public TextHolderListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        this.holder.value = body;
    }
}
