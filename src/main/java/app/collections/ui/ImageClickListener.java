/*
 * Opens a comment's images in a full-screen, title-less dialog holding an ArticleGallery, built on
 * each click from the holder's context and the image list captured at bind time. The gallery
 * starts at the clicked image's index in that list; a null image opens nothing.
 */
package app.collections.ui;

import android.app.Dialog;

import app.article5.ArticleImage;
import gallery.GalleryAdapter;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;

import java.util.List;

public final class ImageClickListener implements ArticleImages.OnImageClickListener
{
    public final CommentThreadAdapter.CommentHolder holder;
    public final List images;
    
    @Override
    public final void onImageClick(final ArticleImage image) {
        final CommentThreadAdapter.CommentHolder holder = this.holder;
        final List images = this.images;
        if (image != null) {
            final Dialog dialog = new Dialog(holder.itemView.getContext(), android.R.style.Theme_Black_NoTitleBar);
            final ArticleGallery view = new ArticleGallery(holder.itemView.getContext(), null);
            dialog.setContentView(view);
            dialog.setOnDismissListener(new GalleryDismissListener(view));
            view.setAdapter(new GalleryAdapter(view, images, null));
            // indexOf uses equals, so the clicked image must be an element of the same list the
            // adapter was given.
            view.setCurrentItem(images.indexOf(image));
            dialog.show();
        }
    }
    
    public ImageClickListener(final CommentThreadAdapter.CommentHolder holder, final List images) {
        this.holder = holder;
        this.images = images;
    }
}
