/*
 * Routes an XML element's end text by kind. Kind 0 stores it in a Holder, kind 1 sets it as the
 * description of the LibraryItem held in a Holder, and any other kind drops it.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.library2.LibraryItem;

import app.ui4.Holder;

public final class TextListener implements EndTextElementListener {

    public final Object list;
    public final int kind;

    @Override
    public final void end(String text) {
        switch (kind) {
            case 0: ((Holder) list).value = text; break;
            case 1:
                Holder holder = (Holder)list;
                Object item = holder.value;
                // When no item is in the holder yet, the text is discarded instead of causing a
                // failure.
                if (item != null) {
                    ((LibraryItem) item).description = text;
                }
                break;
            default:
                // this element's text is not stored
                break;
        }
    }

    public TextListener(Object o, int i) {
        kind = i;
        list = o;
    }
}
