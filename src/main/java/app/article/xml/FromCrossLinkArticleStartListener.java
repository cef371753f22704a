/*
 * Creates the current article's previous-article link when a fromCrossLinkArticle element opens.
 */
package app.article.xml;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.UUID;

import app.article5.ArticleReference;

public final class FromCrossLinkArticleStartListener implements StartElementListener {
    public final ArticleParser2 parser;

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        // The link points from this article to the UUID in AID; UUID.fromString throws on a
        // missing or malformed value, and nothing catches that here.
        this.parser.article.prevLink = new ArticleReference(this.parser.article, UUID.fromString(attributes.getValue("AID")));
    }

    public FromCrossLinkArticleStartListener(ArticleParser2 articleParser) {
        this.parser = articleParser;
    }
}
