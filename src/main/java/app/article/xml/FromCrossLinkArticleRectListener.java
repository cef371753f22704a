/*
 * Sets the layout rectangle of the current article's previous-article link from the text of a rect
 * element inside fromCrossLinkArticle.
 */
package app.article.xml;

import android.sax.EndTextElementListener;

import app.article5.IntRect;

public final class FromCrossLinkArticleRectListener implements EndTextElementListener {
    public final ArticleParser2 parser;

    @Override // android.sax.EndTextElementListener
    public final void end(String text) {
        IntRect fromCrossLinkArticleRect = IntRect.parse(text);
        // Text for which IntRect.parse returns null is ignored, which keeps any earlier rectangle;
        // prevLink must already exist.
        if (fromCrossLinkArticleRect != null) {
            this.parser.article.prevLink.layoutRect = fromCrossLinkArticleRect;
        }
    }

    public FromCrossLinkArticleRectListener(ArticleParser2 articleParser) {
        this.parser = articleParser;
    }
}
