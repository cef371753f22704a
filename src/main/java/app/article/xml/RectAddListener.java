/*
 * Appends each rectangle parsed from a rect element under the article to the current article's
 * rects list, and skips text for which IntRect.parse returns null.
 */
package app.article.xml;

import android.sax.EndTextElementListener;

import app.article5.IntRect;

public final class RectAddListener implements EndTextElementListener {
    public final ArticleParser2 parser;

    @Override // android.sax.EndTextElementListener
    public final void end(String text) {
        IntRect rectAdd = IntRect.parse(text);
        if (rectAdd != null) {
            this.parser.article.rects.add(rectAdd);
        }
    }

    public RectAddListener(ArticleParser2 articleParser) {
        this.parser = articleParser;
    }
}
