/*
 * Finishes one article when its XML element closes. It moves the blocks collected by the six
 * text-block parsers and the image factory's regions onto the parser's current article, then
 * clears each source so the next article starts empty. It fills in defaults and appends the
 * article to the parser's list. It shares the article with the start and child listeners that
 * ArticleParser2 registers, so the start listener must have created parser.article before end()
 * runs.
 */
package app.article.xml;

import android.sax.EndElementListener;

import java.util.ArrayList;

import app.article5.ArticleImage;
import app.article5.IssueLayout;
import app.article5.TextBlock;

public final class ArticleEndListener implements EndElementListener {
    public final ArticleParser2 parser;
    public final TextBlock.Parser title;
    public final TextBlock.Parser subtitle;
    public final TextBlock.Parser copyright;
    public final TextBlock.Parser byline;
    public final TextBlock.Parser subsection;
    public final TextBlock.Parser annotation;
    public final ArticleImage.ArticleImageFactory image;
    public final IssueLayout issue;

    @Override // android.sax.EndElementListener
    public final void end() {
        // Each block is read and then its parser's block is set to null; without that reset the
        // next article would also receive this article's text.
        this.parser.article.titleBlock = title.getBlock();
        this.title.block = null;
        this.parser.article.abstractBlock = subtitle.getBlock();
        this.subtitle.block = null;
        this.parser.article.subtitleBlock = copyright.getBlock();
        this.copyright.block = null;
        this.parser.article.summaryBlock = byline.getBlock();
        this.byline.block = null;
        this.subsection.getBlock();
        this.subsection.block = null;
        this.parser.article.headlineBlock = annotation.getBlock();
        this.annotation.block = null;
        // The regions list moves by reference, and nulling the factory's field stops the factory
        // from holding onto this article's list.
        this.parser.article.regions = image.regions;
        this.image.regions = null;
        // The list is created on the first finished article, so it stays null if no article
        // element ever closed.
        if (this.parser.articles == null) {
            this.parser.articles = new ArrayList();
        }
        // An article with no title element still gets an empty TextBlock, so titleBlock is
        // non-null after end().
        if (this.parser.article.titleBlock == null) {
            this.parser.article.titleBlock = new TextBlock();
        }
        // The issue language is initialised once, by the first article that finds it null, and
        // both language fields then take that same value.
        if (this.issue.getIssue().language == null) {
            this.issue.getIssue().initLanguage();
        }
        this.parser.article.language = this.issue.getIssue().language;
        this.parser.article.originalLanguage = this.issue.getIssue().language;
        this.parser.articles.add(this.parser.article);
    }

    public ArticleEndListener(ArticleParser2 articleParser, TextBlock.Parser titleParser, final TextBlock.Parser subtitleParser, final TextBlock.Parser copyrightParser, final TextBlock.Parser bylineParser, final TextBlock.Parser subsectionParser, final TextBlock.Parser annotationParser, final ArticleImage.ArticleImageFactory imageFactory, final IssueLayout issueLayout) {
        this.parser = articleParser;
        this.title = titleParser;
        this.subtitle = subtitleParser;
        this.copyright = copyrightParser;
        this.byline = bylineParser;
        this.subsection = subsectionParser;
        this.annotation = annotationParser;
        this.image = imageFactory;
        this.issue = issueLayout;
    }
}
