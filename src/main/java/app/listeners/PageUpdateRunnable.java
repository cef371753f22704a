/*
 * Reacts to a download event while the reader is open, either by refreshing loader progress or by
 * restoring the renderer. Nothing happens if the view is finishing, has no render view, or the
 * issue has no article index. Any other payload restores the renderer when the event type is 128
 * or when a nearby document is not loaded yet.
 */
package app.listeners;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.view.LogoLoaderLayout;

import app.events.DownloadEvent;
import app.pdf.PageRange;

public final class PageUpdateRunnable implements Runnable {
    public final NewspaperView view;
    public final DownloadEvent event;

    public PageUpdateRunnable(NewspaperView view, DownloadEvent event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public final void run() {
        NewspaperView view = this.view;
        DownloadEvent event = this.event;
        if (!view.isFinishing() && view.renderView != null && view.issue.articleIndex != null) {
            boolean needRestore = false;
            if (event.payload instanceof PageRange) {
                PageRange range = (PageRange) event.payload;
                // A PageRange counts only when issue.priority lies within one of it; for example,
                // range 5 to 8 accepts priority values 4 through 9.
                if (view.issue.priority >= (range.from - 1) && view.issue.priority <= (range.to + 1)) {
                    // A fully read issue with event type -1 restores the renderer; otherwise each
                    // loader view tagged with a section gets its progress updated.
                    if (view.issue.getReadingProgress() >= 100 && event.type == -1) {
                        view.restoreRendererState();
                    } else {
                        NewspaperRenderView currentRenderView = (NewspaperRenderView) view.pageSwitcher.getCurrentView();
                        if (currentRenderView != null && currentRenderView.pdfController != null) {
                            for (LogoLoaderLayout loader : currentRenderView.loaderViews) {
                                Integer section = (Integer) loader.getTag();
                                if (section != null)
                                    currentRenderView.updateLoaderProgress(section, loader);
                            }
                        }
                    }
                }
            } else {
                needRestore = event.type == 128;
                if (!needRestore && view.pdfController != null) {
                    // The window is priority-1 to priority+1, clamped to 1 and the section count;
                    // priority 1 in a 10-section issue checks sections 1 and 2.
                    int from = Math.max(1, view.issue.priority - 1);
                    int to = Math.min(view.issue.priority + 1, view.issue.getSectionCount());
                    for (int i = from; i <= to; i++)
                        if (view.pdfController.getDocument(i, false) == null) {
                            needRestore = true;
                            break;
                        }
                }
                if (needRestore)
                    view.restoreRendererState();
                // Type 128 also resets the page slider to the issue, checking the article index
                // again.
                if (event.type == 128) {
                    if (view.issue.articleIndex != null && view.pageSlider != null) {
                        view.pageSlider.setDocument(view.issue);
                    }
                }
            }
        }
    }
}
