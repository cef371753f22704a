/*
 * Ties the controller to a PageSliderView so the cast in notifyPagesReady succeeds, and turns
 * reload requests into per-item change notifications on the view's adapter.
 */
package com.evsanor.pressreader.android.pageslider;

public final class PageSliderViewHost extends PageSliderController {
    public final PageSliderView sliderView;

    public PageSliderViewHost(PageSliderView sliderView) {
        this.sliderView = sliderView;
    }

    /** Posts the pages to the slider view's handler to be drawn again, as notifyPagesReady does. */
    public final void postReload(java.util.List pages) {
        // Runs later on the handler's thread and reads the adapter at that point; a null adapter
        // is skipped, as is any page not found (index -1).
        sliderView.handler.post(() -> {
            app.pageslider.ui.PageSliderAdapter adapter = (app.pageslider.ui.PageSliderAdapter) sliderView.pageView.getAdapter();
            if (adapter == null) return;
            for (Object page : pages) {
                int index = adapter.indexOf((app.article5.Page) page);
                if (index != -1) adapter.notifyItemChanged(index);
            }
        });
    }
}
