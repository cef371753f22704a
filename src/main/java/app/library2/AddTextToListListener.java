/*
 * Appends each element's text to the values list of the PageRange held in the shared Holder, which
 * a range start listener must have placed there first.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;
import app.pdf.PageRange;

public final class AddTextToListListener implements EndTextElementListener {

    public final Holder holder;

    public AddTextToListListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        ((PageRange)holder.value).values.add(body);
    }
}
