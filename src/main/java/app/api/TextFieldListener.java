/*
 * SAX end-text listener that stores the element's text in the given Holder's value field,
 * replacing any earlier value.
 */
package app.api;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class TextFieldListener implements EndTextElementListener {

    public final Holder target;

    public TextFieldListener(Holder target) {
        this.target = target;
    }

    @Override
    public final void end(String body) {
        target.value = body;
    }
}
