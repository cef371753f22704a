/*
 * Produces the bitmap for one page at one zoom scale as a Flowable, trying three sources in turn:
 * a page image cached on disk, a direct render of the page, and a render of the full page at the
 * scaled size, passed together with the cache file to the host's renderAndCache. Before and after
 * each slow step it asks the host whether the request is still current, and it recycles or drops
 * bitmaps when the request is not current. Each emitted bitmap first goes through the host's
 * handleDecodedBitmap. The cache path depends on both the page index and the scale.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.playback.odyssey.PdfDocument;

import java.io.File;
import java.util.Locale;

import logging.Logger;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public final class PageBitmapLoader implements FlowableOnSubscribe {
    public final BaseRenderView.TiledPageView host;
    public final BaseRenderView.PageTiles request;

    public PageBitmapLoader(BaseRenderView.TiledPageView tiledPageView, BaseRenderView.PageTiles pageTiles) {
        this.host = tiledPageView;
        this.request = pageTiles;
    }

    @Override
    public final void subscribe(FlowableEmitter emitter) {
        BaseRenderView.TiledPageView tiledPageView = this.host;
        BaseRenderView.PageTiles pageTiles = this.request;
        // When the request is already out of date, nothing is emitted and the stream is never
        // completed.
        if (tiledPageView.isRequestCurrent(pageTiles, null)) {
            File cacheDir = BaseRenderView.pdfCacheDirOf((BaseRenderView) tiledPageView.view);
            File file = new File(cacheDir, String.valueOf(pageTiles.pageIndex));
            // The file name is the scale times 100 with no decimals; for example, page 3 at scale
            // 1.5 gives cacheDir/3/page-150. Locale.US keeps the number format independent of the
            // device locale.
            File file2 = new File(file, String.format(Locale.US, "page-%.0f", new Object[]{Float.valueOf(pageTiles.scale * 100.0f)}));
            // Try the page rendered earlier and stored on disk first
            if (file2.exists() && file2.length() > 0) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses half the memory per pixel of ARGB_8888 and drops alpha.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap decodeFile = BitmapFactory.decodeFile(file2.getAbsolutePath(), options);
                    // A null decode, as for an unreadable file, falls through to rendering.
                    if (decodeFile != null) {
                        // Decoding can take time, so the request is checked again, and an
                        // out-of-date bitmap is recycled instead of emitted.
                        if (tiledPageView.isRequestCurrent(pageTiles, emitter)) {
                            emitter.onNext(tiledPageView.handleDecodedBitmap(emitter, pageTiles, decodeFile));
                            emitter.onComplete();
                            return;
                        }
                        decodeFile.recycle();
                        return;
                    }
                } catch (Throwable th) {
                    // Decode failures are logged, and the loader continues by rendering the page.
                    Logger.log(th);
                }
            }
            if (tiledPageView.isRequestCurrent(pageTiles, emitter)) {
                // A null render result skips this emission but still continues to the full render
                // below.
                Bitmap renderBitmap = tiledPageView.renderBitmap(pageTiles.pageIndex);
                if (!tiledPageView.isRequestCurrent(pageTiles, emitter)) {
                    if (renderBitmap != null) {
                        renderBitmap.recycle();
                    }
                } else {
                    if (renderBitmap != null) {
                        // The bitmap is recycled right after handleDecodedBitmap returns, so the
                        // host must be finished with it by then.
                        emitter.onNext(tiledPageView.handleDecodedBitmap(emitter, new BaseRenderView.PageTiles(pageTiles.pageIndex, pageTiles.area, pageTiles.scale), renderBitmap));
                        renderBitmap.recycle();
                    }
                    if (tiledPageView.isRequestCurrent(pageTiles, emitter)) {
                        // A null document ends the loader without completing the stream.
                        PdfDocument document = ((BaseRenderView) tiledPageView.view).controller.getDocument(pageTiles.pageIndex, true);
                        if (document != null) {
                            BaseRenderView.PageTiles pageTiles2 = new BaseRenderView.PageTiles(pageTiles.pageIndex, pageTiles.area, pageTiles.scale);
                            // The size is the page size times the scale, truncated; for example, a
                            // page 600 wide at scale 1.5 gives 900 pixels.
                            int width = (int) (document.getWidth(pageTiles2.pageIndex) * pageTiles2.scale);
                            int height = (int) (document.getHeight(pageTiles2.pageIndex) * pageTiles2.scale);
                            Bitmap bitmap = null;
                            try {
                                // A zero or negative size leaves bitmap null, so nothing is
                                // rendered and the stream only completes.
                                if (width > 0 && height > 0) {
                                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                }
                                FlowableEmitter emitter2 = emitter;
                                if (!emitter2.isCancelled() && bitmap != null) {
                                    // Only a true result from renderAndCache leads to an emission.
                                    if (tiledPageView.renderAndCache(emitter2, pageTiles2, bitmap, file2)) {
                                        if (tiledPageView.isRequestCurrent(pageTiles2, emitter2)) {
                                            emitter2.onNext(tiledPageView.handleDecodedBitmap(emitter2, pageTiles2, bitmap));
                                        } else {
                                            bitmap.recycle();
                                        }
                                    }
                                } else if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            } catch (Throwable th2) {
                                // Errors in allocation or rendering are logged, and the stream
                                // still completes below.
                                Logger.log(th2);
                            }
                            FlowableEmitter pageEmitter2 = emitter;
                            // Completion is skipped once the subscriber has cancelled.
                            if (!pageEmitter2.isCancelled()) {
                                pageEmitter2.onComplete();
                            }
                        }
                    }
                }
            }
        }
    }
}
