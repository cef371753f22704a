/*
 * Sets the bounds of the current article's hotspot from the text of a rect element inside
 * toCrossLinkPage.
 */
package app.article.xml;

import android.sax.EndTextElementListener;

import app.article5.IntRect;

public final class ToCrossLinkPageRectListener implements EndTextElementListener {
    public final ArticleParser2 parser;

    @Override // android.sax.EndTextElementListener
    public final void end(String text) {
        IntRect toCrossLinkPageRect = IntRect.parse(text);
        // Null results from parse are skipped; the hotspot must already exist, created by
        // ToCrossLinkPageStartListener.
        if (toCrossLinkPageRect != null) {
            this.parser.article.hotspot.bounds = toCrossLinkPageRect;
        }
    }

    public ToCrossLinkPageRectListener(ArticleParser2 articleParser) {
        this.parser = articleParser;
    }
}
