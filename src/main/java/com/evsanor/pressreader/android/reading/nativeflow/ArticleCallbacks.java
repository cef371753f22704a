/*
 * Adapts ArticlePopupPresenter.PopupCallbacks to a NativeFlowController. Selection and the
 * anchor-view action go to the controller, while refresh, shared object and view mode are read
 * from the controller's current ArticleDetailsView and fields. Close and library-item events are
 * ignored.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import search.AdvSearchQuery;

import android.view.View;

import app.article4.ArticleViewMode;

import app.article5.Article;

import org.jetbrains.annotations.NotNull;

public final class ArticleCallbacks implements ArticlePopupPresenter.PopupCallbacks {

    public final NativeFlowController presenter;

    public ArticleCallbacks(NativeFlowController presenter) {
        super();
        this.presenter = presenter;
    }


    @Override
    public void onArticleSelected(Article article) {
        presenter.onArticleSelected(article);
    }

    @Override
    public void onArticleClose(Article article) {
    }

    @Override
    public void onRefresh(String tag) {
        // Refresh rebinds the details view with its own current article, service, title, library
        // item, mode and language, so it redraws in place. With no view, nothing happens.
        ArticleDetailsView view = presenter.articleDetailsView();
        if (view != null) {
            view.bindArticle(
                    view.article,
                    view.service,
                    view.sourceTitle, view.libraryItem,
                    view.articleMode, view.translationLanguage);
        }
    }

    @Override
    public void onLibraryItem(AdvSearchQuery query) {
    }

    @Override
    public void onShowView(Article article, View anchor) {
        presenter.showTranslationDialog(article);
    }

    @NotNull
    @Override
    public Object getSharedObject() {
        // The controller's authListener, when set, takes precedence over its article as the object
        // shared into the next screen's bundle.
        Object obj = presenter.authListener;
        return obj == null ? presenter.article : obj;
    }

    @NotNull
    @Override
    public ArticleViewMode getMode() {
        ArticleDetailsView view = presenter.articleDetailsView();
        ArticleViewMode mode = null;
        if (view != null) {
            mode = view.getMode();
        }
        // ArticleViewMode.None stands in both when no details view exists and when the view
        // reports no mode, so callers never get null.
        return mode == null ? ArticleViewMode.None : mode;
    }
}
