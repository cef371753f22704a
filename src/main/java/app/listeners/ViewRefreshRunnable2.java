/*
 * Runnable that shows the held article in the reader's render view, doing nothing when no render
 * view exists.
 */
package app.listeners;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.article5.Article;

public final class ViewRefreshRunnable2 implements Runnable {
    public final NewspaperView view;
    public final boolean forceRefresh;
    public final Article article;

    public ViewRefreshRunnable2(NewspaperView view, boolean forceRefresh, Article article) {
        this.view = view;
        this.forceRefresh = forceRefresh;
        this.article = article;
    }

    @Override
    public final void run() {
        NewspaperView view = this.view;
        boolean forceRefresh =  this.forceRefresh;
        Article article = this.article;
        if (view.renderView != null) {
            // When the page slider is visible, focus moves down into the render view first.
            if (view.pageSlider.getVisibility() == View.VISIBLE)
                view.renderView.requestFocus(View.FOCUS_DOWN);
            // The article is shown only if the render view already has page content, unless
            // forceRefresh is set.
            if (view.renderView.hasPageContent() || forceRefresh)
                view.renderView.showArticle(article);
        }
    }
}
