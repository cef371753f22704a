/*
 * Saves a parsed element's text into the Holder as an unparsed string, so any conversion happens
 * where the value is read.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class TextHolderSetterC implements EndTextElementListener {
    public final Holder cost;
    public TextHolderSetterC(Holder h) { cost = h; }
    @Override public final void end(String price) {
        cost.value = price;
    }
}
