package app.analytics3;

import android.sax.EndTextElementListener;

import app.article5.AdItem;

/** Keeps an ad's "rect" text in its media parser. */
public final class RectTextListener implements EndTextElementListener {
    private final AdItem.MediaParser parser;

    public RectTextListener(AdItem.MediaParser parser, int kind) {
        this.parser = parser;
    }

    @Override
    public void end(String text) {
        parser.rect = text;
    }
}
