/*
 * Dismiss callback that ImageClickListener attaches to the gallery dialog; it keeps a reference to
 * the gallery view and takes no action when the dialog closes.
 */
package app.collections.ui;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

public final class GalleryDismissListener implements DialogInterface.OnDismissListener
{
    public final ArticleGallery gallery;
    
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
    }
    
    public GalleryDismissListener(final ArticleGallery gallery) {
        this.gallery = gallery;
    }
}
