/*
 * Sets up a pager of gallery pages with a black background, a density-scaled gap between pages and
 * a page transformer. Two private helpers measure the usable width from the window's visible
 * display frame.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.navigation.AppNavigator;

import gallery.GalleryPageTransformer;

import display.DisplayUtils;

public class ArticleGallery extends ViewPager {
    public boolean pagingEnabled;

    public ArticleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.BLACK);

        // Ten density-independent units, truncated to whole pixels; at density 2.0 this is 20 px.
        int margin = (int)(10 * DisplayUtils.density);
        setPageMargin(margin);

        // The true argument asks ViewPager to draw pages in reverse order while the transformer
        // runs.
        setPageTransformer(true, new GalleryPageTransformer());
    }

    @NonNull
    private Rect getDisplayRectangle() {
        Rect rect = new Rect();
        Window window = AppNavigator.findActivity(getContext()).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    private int getImageMaxWidth() {
        int realWidth = getDisplayRectangle().width();
        // A zero width means the visible frame reported no size, so the screen's pixel width from
        // the display metrics is used instead.
        if (realWidth == 0) {
            return getResources().getDisplayMetrics().widthPixels;
        } else {
            return realWidth;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
