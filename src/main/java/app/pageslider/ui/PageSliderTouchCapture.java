package app.pageslider.ui;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * Touch listener that captures the {@link View} that received the most recent touch event
 * on the slider.
 *
 * This listener deliberately returns {@code false}: it does NOT consume the event, so the
 * touch continues to be processed normally. It is a pure observer.
 */
public final class PageSliderTouchCapture implements View.OnTouchListener {
    /**
     * Holds the slider whose activeSlider field is overwritten on every touch event.
     */
    public final PageSliderView sliderView;

    public PageSliderTouchCapture(PageSliderView sliderView) {
        this.sliderView = sliderView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Written on every event, so moves and ups overwrite it as well as downs.
        this.sliderView.activeSlider = v;
        return false;
    }
}
