/*
 * Stores a parsed XML element's text in the given Holder, overwriting any earlier value when the
 * element repeats.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class TextFieldSetter implements EndTextElementListener {
    public final Holder arg;
    public TextFieldSetter(Holder pair) { arg = pair; }
    @Override
    public final void end(String text) {
        arg.value = text;
    }
}
