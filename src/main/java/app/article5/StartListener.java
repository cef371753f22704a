/*
 * At each element start, gives the shared parser a fresh TextBlock, so text and rects read
 * afterwards fill a new block.
 */
package app.article5;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class StartListener implements StartElementListener {
    public final TextBlock.Parser holder;
    public StartListener(TextBlock.Parser holder) {
        this.holder = holder;
    }

    @Override
    public void start(Attributes attributes) {
        holder.block = new TextBlock();
    }
}
