package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

/**
 * Sets the issue id of the held item from the "issue-id" element.
 */
public final class SetJAndHashListener implements EndTextElementListener {

    public final Holder holder;

    public SetJAndHashListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        // Text before an item is in the holder is ignored.
        if (this.holder.value != null) {
            ((LibraryItem) this.holder.value).setIssueId(text);
        }
    }
}
