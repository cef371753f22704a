/*
 * Click handler that forwards a tap to ArticleDetailsView.onThumbnailClick with the ThumbnailInfo
 * captured at construction, one listener per thumbnail.
 */
package app.article4;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.article5.ThumbnailInfo;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleOptionClickListener implements View.OnClickListener {
    public final ThumbnailInfo option;
    public final ArticleDetailsView view;

    public ArticleOptionClickListener(ArticleDetailsView articleDetailsView, ThumbnailInfo thumbnailInfo) {
        this.view = articleDetailsView;
        this.option = thumbnailInfo;
    }

    @Override
    public final void onClick(View view) {
        ArticleDetailsView articleView = this.view;
        ThumbnailInfo option = this.option;
        // Reading this static field initializes the ArticleDetailsView class before the call
        // below.
        ColorDrawable placeholder = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        articleView.onThumbnailClick(option);
    }
}
