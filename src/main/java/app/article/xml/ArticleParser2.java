/*
 * Wires an android.sax element tree for article elements. The constructor builds parsers for six
 * text children and an image factory, then registers listeners on the root and its children; every
 * listener shares this object. When an article opens, a new Article is placed in article; child
 * listeners fill it in as elements arrive; when it closes, it is appended to articles. metadata
 * must be set before parsing starts, because the start listener reads its page name.
 */
package app.article.xml;

import android.sax.Element;

import java.util.ArrayList;

import app.article5.Article;
import app.article5.ArticleImage;
import app.article5.IssueLayout;
import app.article5.Page;
import app.article5.TextBlock;

public final class ArticleParser2 {
    /**
     * Page that the parsed articles belong to; ArticleStartListener reads it whenever an article
     * starts.
     */
    public Page metadata;
    /**
     * The article being parsed; it is replaced at each article start, so child listeners always
     * write to the latest one.
     */
    public Article article;
    /**
     * Finished articles in document order; null until the first article ends.
     */
    public ArrayList articles = null;

    public ArticleParser2(IssueLayout issue, Element root) {
        final TextBlock.Parser titleParser = new TextBlock.Parser(root.getChild("title"));
        final TextBlock.Parser subtitleParser = new TextBlock.Parser(root.getChild("subtitle"));
        final TextBlock.Parser copyrightParser = new TextBlock.Parser(root.getChild("copyright"));
        final TextBlock.Parser bylineParser = new TextBlock.Parser(root.getChild("byline"));
        final TextBlock.Parser subsectionParser = new TextBlock.Parser(root.getChild("subsection"));
        final TextBlock.Parser annotationParser = new TextBlock.Parser(root.getChild("annotation"));
        final ArticleImage.ArticleImageFactory imageFactory = new ArticleImage.ArticleImageFactory(root.getChild("image"));

        // The image factory is given to both the start and the end listener: the start points it
        // at the new article, and the end takes its regions.
        root.setStartElementListener(new ArticleStartListener(this, issue, imageFactory));
        root.getChild("text").setStartElementListener(new TextFileStartListener(this));
        root.getChild("rect").setEndTextElementListener(new RectAddListener(this));

        // Each cross-link child gets a start listener that creates the link object and a rect
        // listener that sets its rectangle, so a rect only lands after its start has run.
        Element toCrossLinkArticle = root.getChild("toCrossLinkArticle");
        toCrossLinkArticle.setStartElementListener(new ToCrossLinkArticleStartListener(this));
        toCrossLinkArticle.getChild("rect").setEndTextElementListener(new ToCrossLinkArticleRectListener(this));

        Element fromCrossLinkArticle = root.getChild("fromCrossLinkArticle");
        fromCrossLinkArticle.setStartElementListener(new FromCrossLinkArticleStartListener(this));
        fromCrossLinkArticle.getChild("rect").setEndTextElementListener(new FromCrossLinkArticleRectListener(this));

        Element toCrossLinkPage = root.getChild("toCrossLinkPage");
        toCrossLinkPage.setStartElementListener(new ToCrossLinkPageStartListener(this));
        toCrossLinkPage.getChild("rect").setEndTextElementListener(new ToCrossLinkPageRectListener(this));

        // The end listener receives the same parser instances that the child elements feed, so it
        // can collect their blocks.
        root.setEndElementListener(new ArticleEndListener(this, titleParser, subtitleParser, copyrightParser, bylineParser, subsectionParser, annotationParser, imageFactory, issue));
    }
}
