/*
 * Glide fetcher that renders one PDF page into an in-memory PNG stream on the calling thread. It
 * renders at source size into an RGB_565 bitmap, scales one pixel past the crop size, crops from
 * the top-left corner and hands the bytes to the callback. A missing document or a failed render
 * reports onLoadFailed. cancel does nothing, so a load runs on once started.
 */
package app.pdf;

import android.graphics.Bitmap;

import app.library2.LibraryItem;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import app.playback.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * A PdfThumbnailFetcher is responsible for actually pulling data out of a PDF from a
 * PdfLoadKey and converting it into a thumbnail bitmap in a ByteArrayInputStream.
 */
public final class PdfThumbnailFetcher implements DataFetcher<InputStream> {
    public final PdfLoadKey source;
    public final int width;
    public final int height;

    public PdfThumbnailFetcher(PdfLoadKey source, int width, int height) {
        this.source = source;
        // A width of zero or less replaces both dimensions with the page bounds and ignores the
        // height argument; a positive width keeps the height as given.
        if (width <= 0) {
            this.width = source.pageSource.bounds.width;
            this.height = source.pageSource.bounds.height;
        } else {
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        int cropWidth = width;
        int cropHeight = height;
        int renderWidth = width;
        int renderHeight = height;
        LibraryItem li = source.pageSource.item;
        float wScale = 1;
        float hScale = 1;
        // With an item, its pageCount and lastReadPage serve as source width and height, each
        // falling back to the page bounds when zero. For example, a 200x300 target over 1000x1200
        // gives wScale 0.2 and hScale 0.25.
        if (li != null) {
            int imageWidth = li.pageCount;
            if (imageWidth == 0) {
                imageWidth = source.pageSource.bounds.width;
            }
            int imageHeight = li.lastReadPage;
            if (imageHeight == 0) {
                imageHeight = source.pageSource.bounds.height;
            }
            wScale = (width * 1f) / imageWidth;
            hScale = (height * 1f) / imageHeight;
            renderWidth = imageWidth;
            renderHeight = imageHeight;
        }
        // Scaling one pixel past the crop size keeps the later crop inside the scaled bitmap
        // despite float truncation.
        int rectWidth = cropWidth + 1;
        int rectHeight = cropHeight + 1;
        // fitWidth scales both axes by the larger ratio: with the figures above, 0.25 gives a
        // 251x301 bitmap cropped to 250x300.
        if (source.fitWidth) {
            wScale = Math.max(wScale, hScale);
            rectWidth = (int) ((renderWidth * wScale) + 1f);
            rectHeight = (int) ((renderHeight * wScale) + 1f);
            cropWidth = (int) (renderWidth * wScale);
            cropHeight = (int) (renderHeight * wScale);
        }
        // fitHeight reuses wScale for the height and caps the crop at the target height; without
        // fitWidth that scale is 0.2, giving 241 and a 240-pixel crop.
        if (source.fitHeight) {
            rectHeight = (int) ((renderHeight * wScale) + 1f);
            cropHeight = Math.min((int) (renderHeight * wScale), height);
        }
        PdfDocument doc = source.pdfSource.getDocument(source.pageSource.number);
        int color = -1;
        if (source.pdfSource.item != null && source.pdfSource.item.bookmarkIndex > 0) {
            color = source.pdfSource.item.bookmarkIndex - 16777216;
        }
        Bitmap res_bitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.RGB_565);
        // The short-circuit skips rendering when no document exists for the page number.
        Boolean rendered = (doc != null &&
                doc.renderPageToBitmapWithBackground(res_bitmap, source.pageSource.number, 1.0F, 1.0F, color));
        if (rendered) {
            res_bitmap = Bitmap.createScaledBitmap(res_bitmap, rectWidth, rectHeight, true);
            res_bitmap = Bitmap.createBitmap(res_bitmap, 0, 0, cropWidth, cropHeight);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            res_bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            callback.onDataReady(in);
        } else {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        }
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
