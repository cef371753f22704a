/*
 * Pre-renders page 1 of the item's PDF into the renderPage PNG cache at up to two scales fitted to
 * the screen. It stops at once if the item is queued for update, and checks again before the
 * second render. The first scale fits the page width to the shorter screen side. On screen class 3
 * or above it adds a second scale that fits the page to the longer side in single-page mode, or as
 * one of two side-by-side pages. Errors are logged.
 */
package app.library2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.playback.odyssey.PdfDocument;

import app.di2.AppComponent2;

import app.reader.ViewGeometry;

import display.DisplayUtils;

import pdf.PdfDocumentController;

import com.evsanor.pressreader.android.core.TaskExecutor;

public final class ThumbnailRenderTask extends TaskExecutor.CancellableTask {
    public final IssueDownloadController owner;

    public ThumbnailRenderTask(IssueDownloadController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        PdfDocumentController action = null;
        try {
            if (owner.item.isQueuedForUpdate()) {
                return;
            }
            action = new PdfDocumentController(owner.item, false);
            PdfDocument doc = action.getDocument(1);
            if (doc != null && doc.getPageCount() >= 1) {
                Context appContext = AppComponent2.getInstance().appContext;
                final WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics md = new DisplayMetrics();
                display.getMetrics(md);
                int w = (int) doc.getWidth(1);
                int h = (int) doc.getHeight(1);
                if (h > 0) {
                    int statusBarHeight = DisplayUtils.getStatusBarHeight(appContext);
                    // Example: heightPixels 2220 plus a 60 status bar against width 1080 gives
                    // 1080; a 612-wide page then renders at 1080/612 ≈ 1.76, as page-176.
                    int maxHeight = Math.min(md.heightPixels + statusBarHeight, md.widthPixels);
                    if (w > 0) {
                        IssueDownloadController.renderPage(
                                owner,
                                maxHeight * 1.0f / w,
                                action
                        );
                        if (!owner.item.isQueuedForUpdate()) {
                            if ((DisplayUtils.SCREEN_CLASS >= 3)) {
                                int titleBarHeight = 0;
                                float scale = 1.0f;
                                if (AppComponent2.getInstance().getTokenProvider().isSinglePageMode(owner.item.getCid())) {
                                    scale = Math.max(md.heightPixels + statusBarHeight, md.widthPixels) * 1.0f / w;
                                } else {
                                    if (!AppComponent2.getInstance().getTokenProvider().getFullScreen()) {
                                        titleBarHeight = statusBarHeight;
                                        titleBarHeight += ViewGeometry.getTopInset();
                                        titleBarHeight += ViewGeometry.getBottomInset();
                                        titleBarHeight += DisplayUtils.getNavigationBarHeight(appContext);
                                    }
                                    // Height is what remains after the bars, and the width is half
                                    // the longer side. Example: 1600 minus 156 of bars, over page
                                    // height 792, gives 1.82; 2560 over 2 × 612 gives 2.09, so
                                    // 1.82 is used.
                                    scale = Math.min((maxHeight - titleBarHeight) * 1.0f / h, Math.max(md.heightPixels + statusBarHeight, md.widthPixels) * 1.0f / (w * 2));
                                }

                                IssueDownloadController.renderPage(
                                        owner,
                                        scale,
                                        action
                                );
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            timber.log.Timber.e(e);
        } finally {
            // Releases the controller whether rendering finished or threw.
            if (action != null)
                action.release();
        }
    }
}
