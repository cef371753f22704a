/*
 * Background job that makes sure a small thumbnail file exists for one page, rendering it from the
 * PDF controller's document when the file is empty. Rendering is tried once, then tried again
 * after a cancellable pause of about three seconds. On success the full-size thumbnail file is
 * deleted. The finally block records the page number in requestedPages when the small file has
 * content, and emits the page unless the job was cancelled.
 */
package app.pageslider.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import pdf.PdfDocumentController;
import app.article5.Page;
import app.jobs.Emitter2;
import app.jobs.Job;
import app.library2.LibraryItem;
import logging.Logger;
import app.render.PageRenderer;
import app.tasks.Task;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import app.playback.odyssey.PdfDocument;
import java.io.File;
import lombok.val;

public final class PagePdfTask implements Job<Page> {
    public final PageSliderController slider;
    public final Page page;

    public final PdfDocumentController document;

    public PagePdfTask(PageSliderController slider, Page page, PdfDocumentController document) {
        this.slider = slider;
        this.page = page;
        this.document = document;
    }

    @Override
    public final void execute(Emitter2<Page> e) {
        // The job expects its emitter to be a Task.TaskCallback, which supplies isCancelled; any
        // other Emitter2 makes this cast throw ClassCastException.
        val emitter = ((Task.TaskCallback<Page>) e);

        File f = null;
        PageRenderer.RenderOptions options = null;
        try {
            f = page.layout.getLibraryItem().getThumbnail(true, page.number, slider.itemImageHeight);
            if (emitter.isCancelled()) {
                return;
            }
            // File.length returns 0 for a missing file as well, so both an absent and an empty
            // thumbnail trigger rendering. A non-empty one skips straight to the finally block.
            if (f.length() == 0) {
                LibraryItem it = page.layout.getLibraryItem();
                PdfDocumentController action = document;

                // These early returns still run the finally block, so the page is emitted as a
                // success even though nothing was rendered.
                if (!action.hasPage(page.number)) {
                    return;
                }

                PdfDocument pdf = action.getDocument(page.number);
                if (pdf == null) {
                    return;
                }

                options = new PageRenderer.RenderOptions();
                options.scaleEnabled = true;
                options.pdfDocument = pdf;
                options.decodeOptions = new BitmapFactory.Options();
                options.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

                if (emitter.isCancelled()) {
                    return;
                }

                PageRenderer.renderPage(f, it, page.number, null, 0, slider.itemImageHeight, options);

                // Success is judged only by whether the file now has content; the value returned
                // by renderPage is not used.
                if (f.length() == 0) {
                    boolean retry = true;

                    try {
                        // pause for up to about three seconds before a second attempt
                        int timeout = 3000;
                        while (timeout > 0 && !emitter.isCancelled()) {
                            // Sleeping in 1 ms steps lets cancellation end the wait almost at
                            // once. An interruption or other error during the wait cancels the
                            // retry.
                            Thread.sleep(1);
                            timeout--;
                        }
                    } catch (Throwable t) {
                        retry = false;
                        Logger.error(t);
                    }

                    if (emitter.isCancelled()) {
                        retry = false;
                    }
                    if (retry) {
                        PageRenderer.renderPage(f, it, page.number, null, 0, slider.itemImageHeight, options);
                    } else {
                        return;
                    }
                }

                if (f.length() > 0) {
                    File thumb = it.getThumbnail(false, page.number, slider.itemImageHeight);
                    if (thumb.exists()) {
                        thumb.delete();
                    }
                }
            }

        } catch (Throwable t) {
            Logger.error(t);

        } finally {
            if (!emitter.isCancelled()) {
                if (f != null && f.length() > 0) {
                    synchronized (slider.requestedPages) {
                        slider.requestedPages.add(page.number);
                    }
                }
                emitter.onSuccess(page);
            }
        }
    }
}
