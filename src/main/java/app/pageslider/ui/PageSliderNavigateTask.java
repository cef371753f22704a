/*
 * Defers a page selection: when run, it forwards the stored position to the NewspaperView held by
 * the slider's newspaper host.
 */
package app.pageslider.ui;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.NewspaperView.NewspaperViewHost;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * Tells the slider's newspaper view, if any, to show {@code position}.
 */
public final class PageSliderNavigateTask implements Runnable {
    public final PageSliderView slider;
    public final int position;

    public PageSliderNavigateTask(PageSliderView slider, int position) {
        this.slider = slider;
        this.position = position;
    }

    @Override
    public void run() {
        NewspaperViewHost host = slider.newspaperHost;
        // With no host attached the task does nothing. Once a host is set, its newspaperView is
        // used without a null check, so it must be present by then.
        if (host != null) {
            NewspaperView view = host.newspaperView;
            view.onPageSelected(position);
        }
    }
}
