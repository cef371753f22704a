/*
 * Dialog dismiss listener that holds one ArticleGallery; on dismiss it reads the gallery and the
 * static tint drawable and requires the gallery to be non-null.
 */
package app.article4;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

import java.util.Objects;

public final class ArticleGalleryDismissListener implements DialogInterface.OnDismissListener {
    public final ArticleGallery gallery;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ArticleGallery gallery = this.gallery;
        ColorDrawable colorDrawable = ArticleDetailsView.tintDrawable;
        // A listener built with a null gallery throws NullPointerException here when the dialog is
        // dismissed.
        Objects.requireNonNull(gallery);
    }

    public ArticleGalleryDismissListener(ArticleGallery gallery) {
        this.gallery = gallery;
    }
}
