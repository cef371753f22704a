/*
 * Relays taps on related stories to the ArticleDetailsView's articleListener. A plain tap selects
 * the story, and a context tap reports it as a related-article tap at the anchor view.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.view.View;

import app.article5.Article;

import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

/**
 * Receives onStoryClick and onStoryContextClick events and re-sends to ArticleDetailsView.articleListener
 */
public final class RelatedStoriesListener implements RelatedStoriesView.OnStoryClickListener{

    public final ArticleDetailsView view;

    public RelatedStoriesListener(ArticleDetailsView view) {
        super();
        this.view = view;
    }

    @Override
    public void onStoryClick(Article article) {
        view.articleListener.onArticleSelected(article);
    }

    @Override
    public void onStoryContextClick(Article article, View anchor) {
        // The coordinates are fixed at 0,0 because the anchor view gives the position for the
        // context action.
        view.articleListener.onRelatedArticleTap(article, 0, 0, anchor);
    }
}
