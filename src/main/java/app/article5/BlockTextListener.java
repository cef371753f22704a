package app.article5;

import android.sax.EndTextElementListener;

/** Stores the text of a layout block element into the block being parsed. */
public final class BlockTextListener implements EndTextElementListener {
    public final TextBlock.Parser holder;

    public BlockTextListener(TextBlock.Parser holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        holder.block.text = body;
    }
}
