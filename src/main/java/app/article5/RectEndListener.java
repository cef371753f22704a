/*
 * Parses the text at an element's end as an IntRect and appends it to the parser's current block;
 * text that does not parse is dropped.
 */
package app.article5;

import android.sax.EndTextElementListener;

public final class RectEndListener implements EndTextElementListener {
    public final TextBlock.Parser holder;
    public RectEndListener(TextBlock.Parser holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        IntRect rect = IntRect.parse(body);
        if (rect != null) {
            holder.block.rects.add(rect);
        }
    }
}
