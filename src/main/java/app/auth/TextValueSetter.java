/*
 * Handles an XML element's end text: kind 0 stores it in a Holder, and any other kind records it
 * as the request's error message.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.api.NdRequest;

import app.ui4.Holder;

public final class TextValueSetter implements EndTextElementListener {

    public final Object actor;

    @Override 
    public final void end(String text) {
        switch (kind) {
            case 0: ((Holder) actor).value = text; break;
            default: ((NdRequest) actor).errorMessage = text; break;
        }
    }

    public final int kind;

    public TextValueSetter(Object o, int kind) { this.kind = kind; actor = o; }
}
