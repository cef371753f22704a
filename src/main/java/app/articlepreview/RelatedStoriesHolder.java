/*
 * Binds a row of related stories and moves them with the parallax value. The placeholder height
 * follows the smallest parallax step seen so far, and each story card is shifted right by an
 * amount derived from the parallax and the layout width. bind passes the article's attachments,
 * the viewport width and a listener adapter to the RelatedStoriesView.
 */
package app.articlepreview;

import android.view.View;

import androidx.annotation.NonNull;

import app.actions.ArticleAction;
import app.article4.ArticleViewMode;
import display.DisplayUtils;
import app.feed2.ArticleFeedItem;
import app.listeners.ArticleListener;
import app.reading.widgets.ViewportSizer;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

public final class RelatedStoriesHolder extends ArticleViewHolderBase {
    public static final int viewType = 0;

    public RelatedStoriesView relatedStories;

    public RelatedStoriesHolder(@NonNull View itemView) {
        super(itemView);

        relatedStories = itemView.findViewById(R.id.related_stories);
    }

    @Override
    public final void updateParallax(int parallax) {
        // A parallaxStep of -1 means unset. After that the step only ever decreases, so the
        // placeholder only shrinks. For example, parallax 50 sets step 10, and a later parallax 80
        // gives 16, which is ignored.
        if (placeholder != null) {
            int next = parallax / 5;
            if (parallaxStep == -1 || parallaxStep > next) {
                parallaxStep = next;
                setPlaceholderHeight(parallaxStep);
            }
        }
        RelatedStoriesView view = relatedStories;
        int offset;
        if (parallax > 0) {
            // The base shift is 40% of the stories layout width, plus the parallax divided by 4
            // with two stories, or by 3 otherwise. For a 1000 px width, three stories and parallax
            // 300, that is 400 + 100 = 500. A parallax of zero or less gives no shift.
            int base = (int) (view.storiesLayout.getWidth() / 2.5);
            offset = parallax / (view.storiesLayout.getChildCount() == 2 ? 4 : 3) + base;
        } else {
            offset = 0;
        }
        // Each visible story is shifted less than the one before it
        int remaining = Math.min(view.storiesLayout.getChildCount(), 3);
        int index = 0;
        while (index < view.storiesLayout.getChildCount()) {
            // The step is 30 dp in pixels. At density 2 it is 60, so with offset 500 and three
            // stories the children get 500-180 = 320, 500-120 = 380 and 500-60 = 440. A fourth
            // child would get 500.
            int step = (int) (30 * DisplayUtils.density);
            int nextRemaining = remaining - 1;
            int translation = offset - step * remaining;
            // A child is reset to zero once its shift would be non-positive, or when it is
            // currently shifted left. This means a story never moves left.
            if (translation <= 0 || !(view.storiesLayout.getChildAt(index).getTranslationX() >= 0.0F)) {
                translation = 0;
            }
            view.storiesLayout.getChildAt(index).setTranslationX(translation);
            index++;
            remaining = nextRemaining;
        }
    }

    @Override
    public final void bind(@NonNull Service service,
                        @NonNull ArticleFeedItem feedItem,
                        @NonNull ArticleListener listener,
                        ArticleAction actions,
                        @NonNull ViewportSizer binder,
                        @NonNull ArticleViewMode viewMode) {
        super.bind(service, feedItem, listener, actions, binder, viewMode);
        // The related stories view may be absent from the layout, in which case only the base
        // binding applies.
        if (relatedStories == null) {
            return;
        }

        relatedStories.bindStories(feedItem.article.attachments, binder.width, new RelatedStoriesListener(listener));
    }
}
