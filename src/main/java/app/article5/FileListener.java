package app.article5;

import android.sax.EndTextElementListener;

/**
 * Sets the item's video URL from a file element's text, joined with "/" to the base string given
 * at construction.
 */
public final class FileListener implements EndTextElementListener {
    private final AdItem.MediaParser context;
    private final String body;

    public FileListener(AdItem.MediaParser context, String body) {
        this.context = context;
        this.body = body;
    }

    @Override
    public final void end(String body) {
        // this.body is the base given at construction; the parameter is the element text, so
        // "base" and "clip" give "base/clip".
        context.item.videoUrl = this.body + "/" + body;
    }
}
