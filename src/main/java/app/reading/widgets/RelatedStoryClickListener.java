/*
 * Click listener bound to one related story that forwards that article together with the clicked
 * view to onStoryContextClick, so the receiver gets both the story and the tapped view.
 */
package app.reading.widgets;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

import app.article5.Article;

public final class RelatedStoryClickListener implements View.OnClickListener {
    public final RelatedStoriesView.OnStoryClickListener listener;
    public final Article article;
    public RelatedStoryClickListener(RelatedStoriesView.OnStoryClickListener listener, Article article) {
        this.listener = listener;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        listener.onStoryContextClick(article, view);
    }
}
