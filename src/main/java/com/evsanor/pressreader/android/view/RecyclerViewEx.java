/*
 * A RecyclerView with a gallery mode where neighbouring children can overlap. Touch lookups prefer
 * a child's neighbours within a narrowed hit area, and children draw in reverse order. It also
 * offers a layout listener that fires only on a real size change, and it logs rather than throws
 * two exception types from layout.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

public class RecyclerViewEx extends RecyclerView {

    public static abstract class LayoutChangeCallback implements OnLayoutChangeListener {
        @Override
        public final void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
            // Fires when width or height changed and the new size is positive. Going from 300×200
            // to 300×250 fires; a change to width 0, or a move without resizing, does not.
            if ((t - b != oldT - oldB || l - r != oldL - oldR) && r - l > 0 && b - t > 0) {
                onSizeChanged();
            }
        }

        public abstract void onSizeChanged();
    }

    public int galleryPadding;
    public final Rect hitRect = new Rect();
    public boolean galleryMode;

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final View findChildViewUnder(float x, float y) {
        View view = super.findChildViewUnder(x, y);
        if (galleryMode && view != null && getChildCount() > 1) {
            int index = indexOfChild(view);
            Rect r = hitRect;
            int childCount = getChildCount();
            // Checks the previous child, then the next, then the found one. The first visible
            // child whose hit rect, narrowed by |galleryPadding| on each side, contains the point
            // wins; if none does, the result from super stays. With padding -20, a child spanning
            // 0..300 accepts x from 20 to 280.
            for (int i : new int[]{index - 1, index + 1, index}) {
                if (i >= 0 && i < childCount) {
                    View targetChild = getChildAt(i);
                    if (targetChild.getVisibility() == View.VISIBLE) {
                        targetChild.getHitRect(r);
                        r.left += Math.abs(galleryPadding);
                        r.right -= Math.abs(galleryPadding);
                        if (r.contains((int) x, (int) y)) {
                            view = targetChild;
                            break;
                        }
                    }
                }
            }
        }
        return view;
    }

    public void setGalleryMode(boolean enabled, int galleryPadding) {
        galleryMode = enabled;
        this.galleryPadding = galleryPadding;
        setChildrenDrawingOrderEnabled(enabled);
    }

    public int getItemHorizontalPadding() {
        return galleryPadding;
    }

    @Override
    public final int getChildDrawingOrder(int childCount, int i) {
        if (galleryMode && i >= 0) {
            // Reverses the order, so with 3 children index 0 is drawn last and on top.
            return childCount - i - 1;
        }
        return super.getChildDrawingOrder(childCount, i);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            Logger.log(e);
        }
    }
}
