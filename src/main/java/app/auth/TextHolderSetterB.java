/*
 * Writes the text content of a parsed XML element into the supplied Holder. A later occurrence of
 * the element replaces the earlier text.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class TextHolderSetterB implements EndTextElementListener {
    public final Holder result;
    public TextHolderSetterB(Holder pair) { result = pair; }
    @Override
    public final void end(String body) {
        result.value = body;
    }
}
