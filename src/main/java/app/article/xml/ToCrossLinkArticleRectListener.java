/*
 * Sets the layout rectangle of the current article's next-article link from the text of a rect
 * element inside toCrossLinkArticle.
 */
package app.article.xml;

import android.sax.EndTextElementListener;

import app.article5.IntRect;

public final class ToCrossLinkArticleRectListener implements EndTextElementListener {
    public final ArticleParser2 parser;

    @Override // android.sax.EndTextElementListener
    public final void end(String text) {
        IntRect toCrossLinkArticleRect = IntRect.parse(text);
        // Unparsable text, where parse returns null, is ignored; nextLink must already have been
        // created by ToCrossLinkArticleStartListener.
        if (toCrossLinkArticleRect != null) {
            this.parser.article.nextLink.layoutRect = toCrossLinkArticleRect;
        }
    }

    public ToCrossLinkArticleRectListener(ArticleParser2 articleParser) {
        this.parser = articleParser;
    }
}
