/*
 * Starts a new article each time an article element opens. It builds an Article from the element's
 * attributes and from the parser's current page and issue. It then registers the article in the
 * issue's map under its AID and points the image factory at it, so image children attach to this
 * article.
 */
package app.article.xml;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.text.NumberFormat;
import java.util.Locale;

import org.xml.sax.Attributes;

import app.article5.Article;
import app.article5.ArticleImage;
import app.article5.IssueLayout;
import logging.Logger;

public final class ArticleStartListener implements StartElementListener {
    public final ArticleParser2 parser;
    public final IssueLayout issue;
    public final ArticleImage.ArticleImageFactory image;

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        ArticleStartListener.startArticle(this.parser, this.issue, this.image, attributes);
    }

    public ArticleStartListener(ArticleParser2 articleParser2, IssueLayout issueLayout, ArticleImage.ArticleImageFactory articleImageFactory) {
        this.parser = articleParser2;
        this.issue = issueLayout;
        this.image = articleImageFactory;
    }

    /**
     * Replaces parser.article outright; the end listener is what saves the previous one to the
     * list.
     */
    static void startArticle(ArticleParser2 articleParser2, IssueLayout issueLayout, ArticleImage.ArticleImageFactory articleImageFactory, Attributes attributes) {
        articleParser2.article = new Article();
        articleParser2.article.issueInfo = issueLayout;
        // metadata must be non-null here, and its pageName also names the home section below.
        articleParser2.article.page = articleParser2.metadata;
        // The AID attribute is stored in subtitle and used below as the map key.
        articleParser2.article.subtitle = attributes.getValue("AID");
        articleParser2.article.regionId = attributes.getValue("region-id");
        articleParser2.article.displayName = attributes.getValue("article-key");
        articleParser2.article.issue = issueLayout.getIssue().getMetadata();
        articleParser2.article.setHomeSection(new HomeFeedSection(articleParser2.metadata.pageName));
        // article-rate is parsed with the CANADA locale's number format, so "4.5" gives 4.5. A
        // missing or empty value leaves rating unchanged, and a parse failure is logged and
        // ignored.
        String rate = attributes.getValue("article-rate");
        if (rate != null && rate.length() > 0) {
            try {
                articleParser2.article.rating = NumberFormat.getInstance(Locale.CANADA).parse(rate).doubleValue();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        // String.valueOf turns a missing AID into the key "null".
        issueLayout.getArticlesUuidMap().put(String.valueOf(articleParser2.article.subtitle), articleParser2.article);
        articleImageFactory.article = articleParser2.article;
    }
}
