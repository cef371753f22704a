/*
 * Sets isLikesHidden on the LibraryItem in the source Holder; only exact "1" gives true, and
 * nothing changes when no item is current.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

public final class LikesHiddenListener implements EndTextElementListener {

    public final Holder source;

    public LikesHiddenListener(Holder source) {
        this.source = source;
    }

    @Override
    public final void end(String body) {
        final LibraryItem i = (LibraryItem) this.source.value;

        if (i != null) {
            i.isLikesHidden = "1".equals(body);
        }
    }
}
