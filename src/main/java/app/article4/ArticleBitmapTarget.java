/*
 * Glide target that shows a loaded bitmap as the bottom compound drawable of the article view's
 * logo label, clears that label's text, and then tells ArticleDetailsView that the logo is ready.
 */
package app.article4;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ArticleBitmapTarget extends SimpleTarget {
    public final ArticleDetailsView articleView;

    @Override
    public final void onResourceReady(@NonNull Object obj, Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        // The BitmapDrawable takes its Resources from publicationLabel, and the bottom slot gets
        // the bitmap at its intrinsic size.
        articleView.logoLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                new BitmapDrawable(articleView.publicationLabel.getResources(), bitmap));
        articleView.logoLabel.setText(null);
        // onLogoReady runs only after the image is in place and the text is gone.
        ArticleDetailsView.onLogoReady(articleView);
    }

    public ArticleBitmapTarget(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }
}
