/*
 * Creates the current article's next-article link when a toCrossLinkArticle element opens.
 */
package app.article.xml;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.UUID;

import app.article5.ArticleReference;

public final class ToCrossLinkArticleStartListener implements StartElementListener {
    public final ArticleParser2 parser;

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        // The link points from this article to the UUID in AID; a missing or malformed value makes
        // UUID.fromString throw, and the throw goes uncaught.
        this.parser.article.nextLink = new ArticleReference(this.parser.article, UUID.fromString(attributes.getValue("AID")));
    }

    public ToCrossLinkArticleStartListener(ArticleParser2 articleParser) {
        this.parser = articleParser;
    }
}
