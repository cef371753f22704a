package app.article5;

import android.sax.EndTextElementListener;

public final class EndTextUrlListener implements EndTextElementListener {
    public final AdItem.MediaParser holder;

    public EndTextUrlListener(AdItem.MediaParser mediaParser) {
        this.holder = mediaParser;
    }

    @Override
    public final void end(String str) {
        // Spaces are escaped so the value can be appended to a URL.
        this.holder.item.thumbnail = str.replace(" ", "%20");
        // The image address is the base URL with the escaped thumbnail path appended.
        AdItem.loadBitmap(this.holder.item.xmlPrefix + this.holder.item.thumbnail);
    }
}
