/*
 * Compact page thumbnail. Binding and image loading come from PageSliderPageView; this class swaps
 * in its own layout and computes width from the compact thumbnail height. That height is read once
 * into a static field when the class loads, and PageSliderCompact also uses it to measure adapter
 * items.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;

import app.di2.AppComponent2;
import app.render.PageRenderer;

import com.evsanor.gazette.android.R;

public class PageSliderCompactPageView extends PageSliderPageView {

    /**
     * Read at class load through the app component, so the app context must already exist, and the
     * value is not refreshed afterwards.
     */
    public static int thumbnailHeight = AppComponent2.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);

    static {
        // The width value is read but not kept
        AppComponent2.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_width);
    }


    @Override
    public final int computeImageWidth() {
        // Called by bind to set the root width, using the compact height instead of the base
        // imageHeight.
        return PageRenderer.readBoundsOptions(page.layout.getLibraryItem(), page.number, thumbnailHeight).outWidth;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_slider_page_compact;
    }

    public PageSliderCompactPageView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }
}
