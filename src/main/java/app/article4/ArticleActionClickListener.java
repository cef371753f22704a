/*
 * Click handler that forwards a tap to ArticleDetailsView.onImageClick with the ArticleImage given
 * at construction, so each image view gets its own listener instance.
 */
package app.article4;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.article5.ArticleImage;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleActionClickListener implements View.OnClickListener {
    public final ArticleImage item;
    public final ArticleDetailsView view;

    public ArticleActionClickListener(ArticleDetailsView articleDetailsView, ArticleImage articleImage) {
        this.view = articleDetailsView;
        this.item = articleImage;
    }

    @Override
    public final void onClick(View view) {
        ArticleDetailsView articleView = this.view;
        ArticleImage item = this.item;
        // Reading this static field makes the JVM initialize the ArticleDetailsView class before
        // the call below.
        ColorDrawable placeholder = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        articleView.onImageClick(item);
    }
}
