/*
 * Holds the ArticleDetailsView for OrderHelper as an OrderTag; the class itself declares no
 * methods.
 */
package app.article4;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.ui4.OrderHelper;

public final class ArticleDetailsAdapterListener implements OrderHelper.OrderTag {
    public final ArticleDetailsView view;

    public ArticleDetailsAdapterListener(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }
}
