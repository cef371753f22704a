/*
 * Adds horizontal space equal to an item's gap before the first slider item and after the last
 * one, with no offset between items and none vertically.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.pageslider.ui.PageSliderAdapter;
import app.pageslider.ui.PageSlot;

public final class PageSliderItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int left = 0;
        PageSlot item = ((PageSliderAdapter) parent.getAdapter()).itemAt(position);
        int right = 0;
        // With a single item, position 0 takes this branch, so only the left gap is applied.
        if (position == 0) { // first
            left = item.gap;
        } else if (position == parent.getAdapter().getItemCount() - 1) { // last
            right = item.gap;
        }
        outRect.set(left, 0, right, 0);
    }
}
