/*
 * RecyclerView decoration that pulls every item 8 dp inward on both sides so neighbors overlap.
 * The first item instead gets +8 dp on its left and the last +8 dp on its right, padding the row
 * ends. At density 2 that is -16 px or +16 px.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import display.DisplayUtils;

public final class ItemSpacing extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the layout position from the view's params, which is known during layout even while
        // the adapter is changing.
        final int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int left = (int) (-DisplayUtils.density * 8);
        int right = left;
        // For a single item position 0 matches first, so its right offset stays negative.
        if (itemPosition == 0) {
            left = (int) (DisplayUtils.density * 8);
        } else if (itemPosition == parent.getAdapter().getItemCount() - 1) {
            right = (int) (DisplayUtils.density * 8);
        }
        outRect.set(left, 0, right, 0);
    }
}
