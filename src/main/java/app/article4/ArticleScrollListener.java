/*
 * Scroll listener holding an article view, its ParallaxScrollView and an ArticleHeaderStyler; the
 * class declares no callback methods, so it only carries these three references.
 */
package app.article4;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ParallaxScrollView;

import app.reader.ArticleHeaderStyler;

public final class ArticleScrollListener implements ParallaxScrollView.ScrollListener {
    public final ArticleHeaderStyler adapter;
    public final ParallaxScrollView scrollView;
    public final ArticleDetailsView view;

    public ArticleScrollListener(ArticleDetailsView articleDetailsView, ParallaxScrollView parallaxScrollView, ArticleHeaderStyler articleHeaderStyler) {
        this.view = articleDetailsView;
        this.scrollView = parallaxScrollView;
        this.adapter = articleHeaderStyler;
    }
}
