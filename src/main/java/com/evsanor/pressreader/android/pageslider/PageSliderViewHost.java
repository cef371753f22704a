package com.evsanor.pressreader.android.pageslider;

/**
 * Host that gives the controller its slider view; notifyPagesReady casts the controller to this
 * type, so a controller must be created as this class.
 */
public final class PageSliderViewHost extends PageSliderController {
    public final PageSliderView sliderView;

    public PageSliderViewHost(PageSliderView sliderView) {
        this.sliderView = sliderView;
    }
}
