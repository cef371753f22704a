/*
 * Copies an XML element's end text into a Holder, where the caller can read it once parsing ends.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class TextHolderSetter implements EndTextElementListener {
    public final Holder holder;
    public TextHolderSetter(Holder pair) { holder = pair; }
    @Override
    public final void end(String text) {
        holder.value = text;
    }
}
