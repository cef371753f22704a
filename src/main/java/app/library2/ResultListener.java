package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

/**
 * Kind 0 stores the "comments-disabled" flag of an issue on the held item; kind 1 holds the text itself
 * (the images base URL); other kinds drop the text.
 */
public final class ResultListener implements EndTextElementListener {

    public final Holder holder;
    public final int kind;

    public ResultListener(Holder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void end(String text) {
        // Text before an item is in the holder is ignored.
        if (kind == 0 && this.holder.value != null) {
            ((LibraryItem) this.holder.value).isPremium = "1".equals(text);
        } else if (kind == 1) {
            this.holder.value = text;
        }
    }
}
