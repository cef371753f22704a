package app.pageslider.ui;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * Refreshes the visible holders of the slider that owns {@code owner}.
 */
public final class PageSliderRefreshTask implements Runnable {
    public final PageSliderView.Callback owner;

    public PageSliderRefreshTask(PageSliderView.Callback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reaches the slider through the callback's outer reference, so it acts on the slider that
        // owns the callback.
        owner.outer.refreshVisibleHolders();
    }
}
