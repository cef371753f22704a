/*
 * Produces a bitmap for one slider page as an RxJava Single and stores it in the controller's
 * bitmap cache. It first tries to decode an existing small thumbnail file, then falls back to
 * rendering the page. If both yield nothing, it draws a white placeholder and marks the entry as
 * failed. Between steps it checks whether the subscriber has disposed and returns early, so
 * nothing is emitted or cached. Otherwise the finally block caches any bitmap and emits the entry,
 * even after an exception.
 */
package app.pageslider.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import app.article5.Page;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import logging.Logger;
import app.render.PageRenderer;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import java.io.File;
import java.util.zip.ZipFile;

public final class PageBitmapTask implements SingleOnSubscribe<PageSliderController.PageCacheEntry> {
    public final PageSliderController slider;
    public final Page page;
    public final int pageSize;

    public PageBitmapTask(PageSliderController slider, Page page, int size) {
        this.slider = slider;
        this.page = page;
        this.pageSize = size;
    }

    @Override
    public final void subscribe(SingleEmitter<PageSliderController.PageCacheEntry> e) {
        var emitter = e;
        var slider = this.slider;
        var page = this.page;
        var pageSize = this.pageSize;

        var cached = new PageSliderController.PageCacheEntry();
        cached.page = page;

        try {
            var options = new PageRenderer.RenderOptions();
            options.cacheEnabled = true;

            ZipFile zip = slider.zipFile;
            if (zip != null) {
                File zipFile = new File(zip.getName());

                // When the open zip archive's file name matches the small-pages directory name,
                // the sample size is set to 0, which BitmapFactory treats like 1, meaning no
                // subsampling.
                if (slider.document.getSmallPagesDir().getName().equals(zipFile.getName())) {
                    options.decodeOptions.inSampleSize = 0;
                }
            }

            if (emitter.isDisposed()) {
                return;
            }

            File f = slider.document.getThumbnail(true, page.number, pageSize);
            Bitmap bitmap = null;

            if (emitter.isDisposed()) {
                return;
            }

            boolean cacheIsSmall;
            // A non-empty small thumbnail is decoded as RGB_565, and cacheIsSmall records that
            // this quick source was used. A decode error is only logged and leaves bitmap null, so
            // rendering below takes over. Otherwise f switches to the full-size thumbnail path,
            // which is what renderPage receives.
            if (f.exists() && f.length() > 0) {
                cacheIsSmall = true;

                BitmapFactory.Options bo = new BitmapFactory.Options();
                bo.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), bo);
                } catch (Throwable t) {
                    Logger.error(t);
                }
            } else {
                cacheIsSmall = false;
                f = slider.document.getThumbnail(false, page.number, pageSize);
            }

            if (emitter.isDisposed())
                return;
            if (bitmap == null) {
                bitmap = PageRenderer.renderPage(f, slider.document, page.number, zip, 0, pageSize, options);
            }

            if (emitter.isDisposed())
                return;
            if (bitmap == null) {
                // blank white placeholder sized to the page's aspect ratio
                var w = pageSize * page.bounds.width / (float) page.bounds.height;
                bitmap = Bitmap.createBitmap((int) w, pageSize, Bitmap.Config.RGB_565);
                new Canvas(bitmap).drawColor(0xFFFFFFFF);

                cached.failed = true;
            }

            if (emitter.isDisposed()) {
                return;
            }

            var action = slider.pageRenderer;
            cached.bitmap = bitmap;
            // loaded is true when the bitmap did not come from the small cache and a renderer
            // exists, or when the page failed. It is cleared again if the renderer reports it has
            // this page and the page did not fail. A small-cache hit therefore stays not loaded
            // unless it failed.
            cached.loaded = !cacheIsSmall && action != null;
            cached.loaded = cached.loaded || cached.failed;
            if (action != null && !cached.failed && action.hasPage(page.number)) {
                cached.loaded = false;
            }

        } catch (Throwable t) {
            Logger.error(t);

        } finally {
            // Runs after normal completion, early returns and exceptions alike, but a disposed
            // subscriber gets nothing. Only entries with a bitmap enter the cache, under a lock on
            // bitmapCache. The entry is still emitted when an exception left bitmap null.
            if (!emitter.isDisposed()) {
                if (cached.bitmap != null) {
                    synchronized (slider.bitmapCache) {
                        slider.bitmapCache.put(page, cached);
                    }
                }

                emitter.onSuccess(cached);
            }
        }
    }
}
