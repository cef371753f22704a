/*
 * Counts matching elements by adding one to the Integer in the shared Holder at each element end,
 * so the Holder must start out holding an Integer.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class IncrementCounterListener implements EndTextElementListener {

    public final Holder holder;

    public IncrementCounterListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        final Holder holder = this.holder;
        holder.value = (Integer) holder.value + 1;
    }
}
