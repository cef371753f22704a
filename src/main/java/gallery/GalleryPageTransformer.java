package gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Article gallery page transformer: pages wholly off screen are hidden, the others fully shown.
 */
public final class GalleryPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }
}
