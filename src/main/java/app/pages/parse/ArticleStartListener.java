/*
 * SAX start-element handler that builds a new Page from a page element's attributes. It stores the
 * page as state.currentPage and as the tracker's metadata, so child elements and
 * ArticleEndListener work on the same page.
 */
package app.pages.parse;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import app.article5.IntRect;
import app.article5.IssueLayout;
import app.article5.Page;

import app.article.xml.ArticleParser2;

public final class ArticleStartListener implements StartElementListener {
    public final ArticleElementParser state;
    public final IssueLayout issue;
    public final ArticleParser2 tracker;

    public ArticleStartListener(ArticleElementParser state, IssueLayout issue, ArticleParser2 tracker) {
        this.state = state;
        this.issue = issue;
        this.tracker = tracker;
    }

    @Override
    public void start(Attributes attributes) {

        state.currentPage = new Page();
        state.currentPage.layout = issue;
        // A missing or non-integer number attribute throws NumberFormatException and aborts the
        // parse.
        state.currentPage.number = Integer.parseInt(attributes.getValue("number"));
        state.currentPage.pageName = attributes.getValue("name");
        state.currentPage.sectionName = attributes.getValue("section");
        state.currentPage.bounds = IntRect.parse(attributes.getValue("rect"));


        // zoom_scales is a comma-separated list; for example, "100,200,400" becomes {100, 200,
        // 400}. A missing attribute throws NullPointerException.
        String[] scales = attributes.getValue("zoom_scales").split(",");
        state.currentPage.zoomScales = new int[scales.length];
        for (int i = 0; i < scales.length; i++) {
            state.currentPage.zoomScales[i] = Integer.parseInt(scales[i]);
        }

        tracker.metadata = state.currentPage;
    }
}
