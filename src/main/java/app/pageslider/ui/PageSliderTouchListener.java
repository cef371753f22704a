package app.pageslider.ui;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * Records the touched view on the slider without consuming the event.
 */
public final class PageSliderTouchListener implements View.OnTouchListener {
    /**
     * Only the last view touched is kept, replacing the one before.
     */
    public final PageSliderView sliderView;

    public PageSliderTouchListener(PageSliderView sliderView) {
        this.sliderView = sliderView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        sliderView.activeSlider = v;
        // Returning false leaves the event free for the view's own handling.
        return false;
    }
}
