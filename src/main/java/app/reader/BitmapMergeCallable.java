/*
 * Renders the layers of one page from its document's pages file and flattens them into a single
 * bitmap, as a Callable. The output takes the first layer's width, height and config. Null comes
 * back when rendering yields no layers or a null first layer.
 */
package app.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import app.render.PageRenderer;
import com.evsanor.pressreader.android.view.PagesView;

import java.util.concurrent.Callable;

public final class BitmapMergeCallable implements Callable {
    public final PagesView.Page page;
    public final int pageIndex;

    public BitmapMergeCallable(PagesView.Page page, int pageIndex) {
        this.page = page;
        this.pageIndex = pageIndex;
    }

    @Override
    public final Object call() {
        PagesView.Page page = this.page;
        int index = this.pageIndex;
        Bitmap[] renderPageFiles = PageRenderer.renderPageFiles(page.document.getPagesFile(), index);
        // layers are drawn on top of each other onto a copy sized like the first one
        if (!(renderPageFiles == null || renderPageFiles.length == 0 || renderPageFiles[0] == null)) {
            Bitmap createBitmap = Bitmap.createBitmap(renderPageFiles[0].getWidth(), renderPageFiles[0].getHeight(), renderPageFiles[0].getConfig());
            Canvas canvas = new Canvas(createBitmap);
            // Layers are drawn in array order with an identity matrix, so each sits at the origin
            // unscaled. Null layers are skipped, and anything larger than the first layer is
            // clipped.
            for (Bitmap bitmap : renderPageFiles) {
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, new Matrix(), null);
                }
            }
            return createBitmap;
        }
        return null;
    }
}
