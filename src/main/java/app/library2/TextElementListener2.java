package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;

/**
 * Kind 0 stores the "sound-disabled" value of an issue on the held item; other kinds drop the text.
 */
public final class TextElementListener2 implements EndTextElementListener {

    public final Holder holder;
    public final int kind;

    public TextElementListener2(Holder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void end(String text) {
        // Text before an item is in the holder is ignored.
        if (kind == 0 && this.holder.value != null) {
            ((LibraryItem) this.holder.value).sequence = Integer.parseInt(text);
        }
    }
}
