/*
 * Stores element text in the shared Holder only while its value is null or empty, so the first
 * non-empty text wins; an empty body leaves the value empty.
 */
package app.library2;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.ui4.Holder;

public final class SetIfEmptyListener implements EndTextElementListener {

    public final Holder holder;

    public SetIfEmptyListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        final Holder holder = this.holder;
        if (TextUtils.isEmpty((CharSequence) holder.value)) {
            holder.value = body;
        }
    }
}
