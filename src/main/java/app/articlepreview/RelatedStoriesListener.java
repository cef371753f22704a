/*
 * Adapts story clicks from RelatedStoriesView to the article listener, passing the clicked article
 * straight through, together with the view for context clicks.
 */
package app.articlepreview;

import android.view.View;

import app.article5.Article;
import app.listeners.ArticleListener;

import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

public final class RelatedStoriesListener implements RelatedStoriesView.OnStoryClickListener {
    public final ArticleListener listener;

    public RelatedStoriesListener(ArticleListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onStoryClick(Article a) {
        listener.onArticleClick(a);
    }

    @Override
    public final void onStoryContextClick(Article a, View v) {
        listener.onArticleContextClick(a, v);
    }
}
