/*
 * Replaces the shared Holder's value with the element text parsed as an int; non-numeric text
 * throws NumberFormatException.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class IntHolderListener implements EndTextElementListener {

    public final Holder holder;

    public IntHolderListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        this.holder.value = Integer.parseInt(body);
    }
}
