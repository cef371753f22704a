package app.article5;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * Starts each new media item: when the watched element opens, a fresh AdItem replaces
 * context.item, and the other listeners fill that item in.
 */
public final class ArticleResetListener implements StartElementListener {

    private final AdItem.MediaParser context;

    public ArticleResetListener(AdItem.MediaParser context) {
        this.context = context;
    }

    @Override
    public final void start(Attributes attributes) {
        this.context.item = new AdItem();
    }
}
