/*
 * Handles an XML element's end text: kind 0 stores the raw text in a Holder, and any other kind
 * parses it as the request's integer error code.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.api.NdRequest;

import app.ui4.Holder;

public final class ListenerText implements EndTextElementListener {
    public final Object it;
    public ListenerText(Object o, int i) { kind = i; it = o; }
    public final int kind;
    @Override 
    public final void end(String s) {
        switch (kind) {
            case 0: ((Holder) it).value = s; break;
            // Non-numeric text makes parseInt throw NumberFormatException.
            default: ((NdRequest) it).errorCode = Integer
                    .parseInt(s); break;
        }
    }
}
