/*
 * apply only wraps the work in a Single through fromCallable, so nothing runs until the Single is
 * subscribed, and it runs on whatever scheduler the subscriber picks. The Timed wrapper's time is
 * ignored, and only its page is used. All state is read from the shared controller: its document,
 * renderer, item height and requestedPages set.
 */
package app.bundles;

import app.article5.Page;
import app.render.PageRenderer;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Timed;
import java.io.File;

/**
 * Loads one slider page in the background: renders the page's thumbnail file from its PDF when
 * none is stored yet, and records the page in requestedPages once the file has content.
 */
public final class PageLoader implements Function<Timed<Page>, SingleSource<Page>> {
    public final PageSliderController controller;
    public final int kind;

    public PageLoader(PageSliderController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public SingleSource<Page> apply(Timed<Page> timed) {
        return Single.fromCallable(() -> {
            Page page = timed.value();
            PageSliderController c = controller;
            // File.length() is 0 for a missing file as well as an empty one, so both cases lead to
            // a render, but only when a renderer exists and holds this page.
            File f = c.document.getThumbnail(true, page.number, c.itemImageHeight);
            if (f.length() == 0 && c.pageRenderer != null && c.pageRenderer.hasPage(page.number)) {
                PageRenderer.RenderOptions options = new PageRenderer.RenderOptions();
                options.scaleEnabled = true;
                options.pdfDocument = c.pageRenderer.getDocument(page.number);
                PageRenderer.renderPage(f, c.document, page.number, null, 0, c.itemImageHeight, options);
            }
            // The length is checked again after rendering, so a page is recorded only when a file
            // with content exists. A skipped or failed render leaves the page out.
            if (f.length() > 0) {
                // Adding under the set's own monitor keeps page loads that run at the same time
                // from racing on the shared set.
                synchronized (c.requestedPages) {
                    c.requestedPages.add(page.number);
                }
            }
            return page;
        });
    }
}
