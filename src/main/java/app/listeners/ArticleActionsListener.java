/*
 * Connects article action callbacks to the newspaper reader screen that owns them. Each callback
 * reads or changes state on the shared NewspaperView: article index entries, the current render
 * view, the router fragment stack, the highlight anchor and the navigator. The article and page
 * given at construction say what the actions target: onDismiss clears that article's highlight,
 * and onDownload sends the article's id when there is one and the page number otherwise. Title and
 * state changes update every article matching an id, then refresh the top flow list so the change
 * shows.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.flow.base.FlowFragment;
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import java.util.List;

import app.actions.ActionsCallback;
import app.article4.ArticleViewMode;
import app.articledetails.BaseController;
import app.article5.Article;
import app.article5.IssueLayout;

public final class ArticleActionsListener extends ActionsCallback {
    @NonNull
    public final NewspaperView newspaperView;

    /**
     * Null means the actions target the whole page rather than one article, and onDownload then
     * sends the page number.
     */
    @Nullable
    public final Article article;

    /**
     * Page number sent by onDownload only when article is null.
     */
    public final int page;

    public ArticleActionsListener(@NonNull NewspaperView newspaperView,
                                  @Nullable Article article,
                                  int page) {
        this.newspaperView = newspaperView;
        this.article = article;
        this.page = page;
    }

    @Override
    public void onArticleStateChanged(String oid, int modificationBits) {
        // When the issue has no article index, nothing is updated and the render view is not
        // redrawn.
        IssueLayout layout = newspaperView.issue.articleIndex;
        if (layout != null) {
            // Every article the index returns for this id is updated, so one id can change several
            // entries.
            List<Article> articles = layout.findArticles(oid);
            for (Article article : articles) {
                // The modification bits are stored in commentCount as given.
                article.commentCount = modificationBits;
                // The list refresh runs once per matching article; with no match the list is not
                // refreshed, but the render view below is still reset.
                RouterFragment routerFragment = newspaperView.routerFragment;
                if (routerFragment != null) {
                    BaseController lastFragment = routerFragment.getTopBaseFragment();
                    // Only a FlowFragment on top has an adapter to refresh; any other top fragment
                    // is left alone.
                    if (lastFragment instanceof FlowFragment) {
                        FlowFragment flowFragment = (FlowFragment) lastFragment;
                        flowFragment.getAdapter().notifyDataSetChanged();
                    }
                }
            }

            BaseRenderView currentRenderView = newspaperView.getCurrentRenderView();
            if (currentRenderView != null) {
                // Resetting the display box drops what was drawn, so the redraw picks up the new
                // article state; postInvalidate may also be called off the UI thread.
                currentRenderView.getDisplayBox().reset();
                currentRenderView.postInvalidate();
            }
        }
    }

    @Override
    public void onReload() {
        newspaperView.restoreRendererState();
    }

    @Override
    public void onDismiss() {
        // Dismissal resumes the reading map tracker, turns off this listener's article highlight,
        // hides the controls under single-tap zoom and removes the highlight anchor.
        newspaperView.readingMapTracker.resumeEvent();
        newspaperView.renderView.setHighlightCurrentArticle(false, this.article);

        if (newspaperView.settings.getSingleTapZoom()) {
            newspaperView.setControlsVisible(false);
        }
        // The anchor is removed and then nulled, so a second dismissal skips the removal.
        if (newspaperView.highlightAnchor != null) {
            newspaperView.windowContainer.removeView(newspaperView.highlightAnchor);
            newspaperView.highlightAnchor = null;
        }
    }

    @Override
    public void onOpenArticleReader(Article article) {
        newspaperView.onArticleLink(article);
    }

    @Override
    public void onOpenArticle(Article article) {
        newspaperView.openArticle(article);
    }

    @Override
    public void onOpenTextView(Article article, View v) {
        newspaperView.dismissAndRefresh(newspaperView.actionDialog);
        FlowRouterFragment router = newspaperView.routerFragment;
        // The article opens in text view mode and is then stored as the view model's current
        // article, which NewArticleViewToggle reads back later.
        router.openArticleDetails(null, article, null, ArticleViewMode.TextView);
        router.getViewModel().setCurrentArticle(article);
        newspaperView.showSystemToolbar(true);
    }

    @Override
    public void onDownload() {
        // The issue date is formatted as yyyyMMdd with Locale.US, so it is always eight ASCII
        // digits whatever the device locale.
        Bundle params = newspaperView.navigator.createIssueBundle(newspaperView.issue.getTitle(),
                newspaperView.issue.getCid(),
                newspaperView.issue.getIssueDateString("yyyyMMdd", java.util.Locale.US),
                newspaperView.issue.getServiceName(),
                true);
        Article selectedArticle = article;
        // An article download sends the article's primary id, and otherwise the page number, so
        // the bundle holds exactly one of the two keys.
        if (selectedArticle != null) {
            params.putString("issue_article_id", selectedArticle.getPrimaryId());
        } else {
            params.putInt("issue_page", page);
        }
        newspaperView.showSystemToolbar(true);
        newspaperView.analyticsTracker.trackDownloadStart(newspaperView);
        // The bundle is opened for a result from the router fragment, so the result returns to
        // that fragment.
        newspaperView.navigator.openBundleForResult(newspaperView.routerFragment, params, 3);
    }

    @Override
    public void onArticleTitleChanged(String oid, String title) {
        // Same lookup and list refresh as onArticleStateChanged, but it writes the new title to
        // legacyName and does not redraw the render view.
        IssueLayout layout = newspaperView.issue.articleIndex;
        if (layout != null) {
            List<Article> articles = layout.findArticles(oid);
            for (Article article : articles) {
                article.legacyName = title;
                RouterFragment routerFragment = newspaperView.routerFragment;
                if (routerFragment != null) {
                    BaseController lastFragment = routerFragment.getTopBaseFragment();
                    if (lastFragment instanceof FlowFragment) {
                        FlowFragment flowFragment = (FlowFragment) lastFragment;
                        flowFragment.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
