/*
 * Renders the page-set thumbnail for a PageSetHolder; the adapter runs it on an io thread. It
 * renders the lowest selected page of the adapter's publication and layers every returned bitmap
 * onto one canvas sized from the first. When more than one page is selected, it frames the result
 * with three offset shadow copies so it reads as a stack. It returns null when rendering produces
 * nothing.
 */
package app.collections.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.evsanor.gazette.android.R;

import app.di2.AppComponent2;
import app.render.PageRenderer;
import display.DisplayUtils;

import java.util.Collections;
import java.util.concurrent.Callable;

public final class ThumbnailCallable implements Callable {

    public final CollectionsAdapter.PageSetHolder holder;

    public ThumbnailCallable(CollectionsAdapter.PageSetHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object call() {
        Bitmap bitmap;
        CollectionsAdapter.PageSetHolder pageSetHolder = this.holder;
        // Requires a non-empty selectedPages: Collections.min throws on an empty set, and the
        // Single then fails with that error.
        int intValue = Collections.min(pageSetHolder.adapter.selectedPages).intValue();
        Bitmap[] renderPageFiles = PageRenderer.renderPageFiles(pageSetHolder.adapter.publication.getLibraryItem().getPagesFile(), intValue);
        Bitmap bitmap2 = null;
        if (!(renderPageFiles == null || renderPageFiles.length == 0 || renderPageFiles[0] == null)) {
            Bitmap createBitmap = Bitmap.createBitmap(renderPageFiles[0].getWidth(), renderPageFiles[0].getHeight(), renderPageFiles[0].getConfig());
            Canvas canvas = new Canvas(createBitmap);
            int length = renderPageFiles.length;
            int i = 0;
            // Layers are drawn at the origin with an identity matrix, so any layer larger than the
            // first is clipped, and null entries are skipped.
            while (i < length) {
                Bitmap bitmap3 = renderPageFiles[i];
                if (bitmap3 != null) {
                    canvas.drawBitmap(bitmap3, new Matrix(), null);
                }
                i++;
            }
            // Several pages: draw the thumbnail over stacked shadows
            if (pageSetHolder.adapter.selectedPages.size() != 1) {
                // Example at density 2, giving a 6 px step, with a 400 × 600 page: the canvas is
                // 460 × 612, the shadows span x 424–454, 388–430 and 0–412, and the page is drawn
                // at (6, 6).
                int dp2px = (int) (3 * DisplayUtils.density);
                Bitmap createBitmap2 = Bitmap.createBitmap(createBitmap.getWidth() + dp2px + (dp2px * 9), createBitmap.getHeight() + (dp2px * 2), Bitmap.Config.ARGB_8888);
                Canvas canvas2 = new Canvas(createBitmap2);
                Drawable mutate = AppComponent2.getInstance().appContext.getResources().getDrawable(R.drawable.shadow2).mutate();
                mutate.setBounds((dp2px * 4) + createBitmap.getWidth(), dp2px * 5, createBitmap.getWidth() + (dp2px * 9), createBitmap.getHeight() + (dp2px * 2));
                mutate.draw(canvas2);
                mutate.setBounds(createBitmap.getWidth() - (dp2px * 2), dp2px * 3, createBitmap.getWidth() + (dp2px * 5), createBitmap.getHeight() + (dp2px * 2));
                mutate.draw(canvas2);
                mutate.setBounds(0, 0, createBitmap.getWidth() + (dp2px * 2), createBitmap.getHeight() + (dp2px * 2));
                mutate.draw(canvas2);
                canvas2.drawBitmap(createBitmap, (float) dp2px, (float) dp2px, null);
                // The single-page bitmap is recycled once it has been copied onto the larger
                // canvas.
                createBitmap.recycle();
                bitmap = createBitmap2;
            } else {
                bitmap = createBitmap;
            }
            bitmap2 = bitmap;
        }
        // When nothing was rendered this returns null, which RxJava 2 delivers to the error
        // consumer rather than the result consumer.
        return bitmap2;
    }
}
