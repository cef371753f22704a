/*
 * SAX end-element handler that completes the page begun by ArticleStartListener. It moves the
 * collected links, ads and articles from shared buffers into state.currentPage and appends that
 * page to state.pages. Each buffer is emptied or nulled after the transfer so the next page starts
 * without leftovers. This means the two listeners must fire in start-then-end order around each
 * page element.
 */
package app.pages.parse;

import android.sax.EndElementListener;

import java.util.ArrayList;
import java.util.LinkedList;

import app.article5.AdItem;
import app.article5.Link;

import app.article.xml.ArticleParser2;

import app.ui4.Holder;

public final class ArticleEndListener implements EndElementListener {
    public final ArticleElementParser state;
    public final Link.LinkBuilder pageList;
    public final boolean hasSections;
    public final Holder sectionsHolder;
    public final ArticleParser2 sectionTracker;


    public ArticleEndListener(ArticleElementParser state, Link.LinkBuilder pageList, boolean hasSections, Holder sectionsHolder,  ArticleParser2 sectionTracker) {
        this.state = state;
        this.pageList = pageList;
        this.hasSections = hasSections;
        this.sectionsHolder = sectionsHolder;
        this.sectionTracker = sectionTracker;
    }

    @Override
    public void end() {


        // Links are copied before the clear, because the builder's list is reused for the next
        // page.
        state.currentPage.links = new ArrayList<>(pageList.links);
        pageList.links.clear();

        // Ads are taken from the holder only when hasSections is false. Each ad is stamped with
        // the page number, its layout rect is added to state.regions, which is created on first
        // use, and the holder's list is then dropped.
        if (!hasSections && sectionsHolder.value != null) {
            boolean containsAds = ((AdItem.MediaParser) sectionsHolder.value).owner != null && ((AdItem.MediaParser) sectionsHolder.value).owner.size() > 0;
                if (containsAds) {
                state.currentPage.ads = ((AdItem.MediaParser) sectionsHolder.value).owner;
                if (state.regions == null) {
                    state.regions = new LinkedList<>();
                }
                for (AdItem adItem : (ArrayList<AdItem>) ((AdItem.MediaParser) sectionsHolder.value).owner) {
                    adItem.pageNumber = state.currentPage.number;
                    state.regions.add(adItem.layoutRect);
                }
                ((AdItem.MediaParser) sectionsHolder.value).owner = null;
            }
        }

        // The page takes over the article list. The tracker's reference is nulled so the next page
        // does not share the same list.
        state.currentPage.articles = sectionTracker.articles;
        sectionTracker.articles = null;


        if (state.pages == null) {
            state.pages = new ArrayList<>();
        }
        state.pages.add(state.currentPage);
    }
}
