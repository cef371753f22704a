/*
 * When an item element ends, loads the parser's current item thumbnail and then adds that item to
 * the parser's owner list.
 */
package app.article5;

import android.sax.EndElementListener;

public final class ItemEndListener implements EndElementListener {
    public final AdItem.MediaParser parser;

    public ItemEndListener(AdItem.MediaParser parser) {
        this.parser = parser;
    }

    @Override
    public final void end() {
        AdItem.loadThumbnail(this.parser.item);
        this.parser.addItem();
    }
}
