package app.pdf.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import app.playback.odyssey.PdfDocument;

import app.article5.ArticleImage;
import app.article5.Page;
import app.downloads.ArticleImages2;
import logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Gives Glide a PNG stream of one article image cut from a PDF page. The constructor fixes the
 * output size. loadData first tries to draw the page slice directly; if no document is available
 * or drawing fails, it falls back to a cached image file. A success reaches Glide as an in-memory
 * stream and a failure as onLoadFailed. cleanup and cancel do nothing, so a load that has started
 * always runs to the end.
 */
public final class PdfPageFetcher implements DataFetcher<InputStream> {

    public final PdfPageModel model;
    public final int width;
    public final int height;

    public PdfPageFetcher(PdfPageModel model, int width, int maxHeight) {
        this.model = model;
        // A positive width keeps the rect's aspect ratio, capped at maxHeight: width 600 on a
        // 300x400 rect gives 800, or maxHeight if that is smaller. Otherwise the rect size is
        // doubled.
        if (width > 0) {
            this.width = width;
            int height = width * model.articleImage.rect.height / model.articleImage.rect.width;
            this.height = Math.min(maxHeight, height);
        } else {
            this.width = model.articleImage.rect.width * 2;
            this.height = model.articleImage.rect.height * 2;
        }
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        int width = this.width; // Size to render
        int padding = model.padding;
        ArticleImage image = model.articleImage;
        // Rendering scale in PDF space
        float scale = width * 1.0f / (image.rect.width - padding * 2);

        // RGB_565 has no alpha channel, so the slice is drawn onto an opaque bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Page page = image.pageHolder.page;

        boolean rendered = false;
        PdfDocument document = model.documentProvider.getDocument(page.number);
        if (document != null ) {
            // The offsets are the padded rect origin in scaled pixels, clamped at zero; the slice
            // size is the rect minus padding on both sides.
            rendered = document.renderPageSliceToBitmap(bitmap,
                    page.number,
                    Math.max(0, (int)((image.rect.left + padding) * scale)),
                    Math.max(0, (int)((image.rect.top + padding) * scale)),
                    image.rect.width - padding * 2,
                    image.rect.height - padding * 2,
                    scale,
                    scale);
        }
        if (!rendered) {
            try {
                // The cache is asked for scale times 100, so a scale of 2.0 requests 200.
                File cachedImageFile = ArticleImages2.getArticleImageFile(model.articleImage, (int) (100 * scale));
                if (cachedImageFile != null && cachedImageFile.exists()) {
                    // The decoded file replaces the blank bitmap, so the output may differ from
                    // width and height.
                    bitmap = BitmapFactory.decodeFile(cachedImageFile.getAbsolutePath());
                    rendered = bitmap != null;
                } else {
                    Logger.INSTANCE.warn("Loading image from cache failed", new Object[0]);
                }

            } catch (Throwable e) {
                // Any error in the fallback is logged and leaves rendered false, so Glide still
                // gets onLoadFailed.
                Logger.logError(e);
            }
        }
        if (rendered) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The bitmap is always encoded as PNG; the quality value of 100 has no effect on PNG
            // output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            callback.onDataReady(new ByteArrayInputStream(stream.toByteArray()));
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
    public com.bumptech.glide.load.DataSource getDataSource() {
        // Reported as LOCAL because the bytes come from a local document or a cached file, never
        // from the network.
        return com.bumptech.glide.load.DataSource.LOCAL;
    }
}
