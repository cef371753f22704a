/*
 * Builds ViewPager pages on demand. instantiateItem creates an ImageView for the image at that
 * position, starts a Glide load of its url and adds it to the container; destroyItem removes it
 * again. The returned view is itself the page key, so isViewFromObject only checks identity.
 */
package gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import app.article5.ArticleImage;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

import java.util.List;

/** Pages of a full-screen image gallery: one image per page, loaded from its url. */
public final class GalleryAdapter extends PagerAdapter {
    public final ArticleGallery gallery;
    /**
     * This is a raw list: each element is cast to ArticleImage only when its page is created, and
     * its size is the page count.
     */
    public final List images;
    public final View.OnClickListener listener;

    public GalleryAdapter(ArticleGallery gallery, List images, View.OnClickListener listener) {
        this.gallery = gallery;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // FIT_CENTER scales the whole image into the page and keeps its aspect ratio.
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // All pages share this one listener.
        view.setOnClickListener(listener);
        Glide.with(view).load(((ArticleImage) images.get(position)).url).into(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
