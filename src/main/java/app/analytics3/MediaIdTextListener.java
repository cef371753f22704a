package app.analytics3;

import android.sax.EndTextElementListener;

import app.article5.AdItem;

/** Keeps an ad's "mediaObjectId" text in its media parser. */
public final class MediaIdTextListener implements EndTextElementListener {
    private final AdItem.MediaParser parser;

    public MediaIdTextListener(AdItem.MediaParser parser, int kind) {
        this.parser = parser;
    }

    @Override
    public void end(String text) {
        parser.mediaId = text;
    }
}
