/*
 * Positions a tooltip bubble beside an anchor rectangle. It tries arrow placements in order until
 * one fits inside the given bounds without overlapping regions already taken. place builds the
 * full placement order; for each candidate it calls setArrowVisibility to show the matching arrow
 * and remeasure, then computes the bubble's rectangle from the new size and tests it with
 * isPlacementBlocked. A placed bubble's rectangle is appended to the caller's disabledRegions
 * list, so calling place for several tooltips in turn keeps them apart. A bubble with no room is
 * hidden.
 */
package com.evsanor.pressreader.android.tooltips;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.gazette.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToolTipView extends RelativeLayout {
    public ImageView arrowUp;
    public ImageView arrowDown;
    public ImageView arrowLeft;
    public ImageView arrowRight;
    public TextView textView;

    /**
     * The order is fixed as up, down, left, right; setArrowVisibility walks this array to reset
     * the arrows and then to apply gravity.
     */
    public final ImageView[] arrows;

    public ToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tool_tip_view, this);
        arrowUp = findViewById(R.id.toolTipArrowUp);
        arrowDown = findViewById(R.id.toolTipArrowDown);
        arrowLeft = findViewById(R.id.toolTipArrowLeft);
        arrowRight = findViewById(R.id.toolTipArrowRight);
        textView = findViewById(R.id.txtTip);

        arrows = new ImageView[]{ arrowUp, arrowDown, arrowLeft, arrowRight };

        int color = getContext().getResources().getColor(R.color.white);
        for (ImageView arrow: arrows) {
            // A MULTIPLY filter with white leaves each arrow's colours unchanged. All arrows start
            // hidden until place or setArrowVisibility picks one.
            arrow.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            arrow.setVisibility(GONE);
        }
    }
    public final boolean isPlacementBlocked(List<Rect> disabledRegions, Rect rect, Rect boundsRect) {
        // A candidate fails if it extends outside the bounds or shares any area with a taken
        // region; Rect.intersects treats rectangles whose edges only touch as not overlapping.
        if (!boundsRect.contains(rect))
            return true;

        for (Rect r :
                disabledRegions) {
            if (Rect.intersects(r, rect)) {
                return true;
            }
        }

        return false;
    }
    public final void place(List<Rect> disabledRegions, Rect anchor, Rect boundsRect, ArrowPosition[] prefferedPositions) {
        // Hidden tooltips are skipped entirely, so they neither move nor claim a region.
        if (getVisibility() != VISIBLE) {
            return;
        }

        List<ArrowPosition> pos = new ArrayList<>();
        Collections.addAll(pos, prefferedPositions);
        // Preferred positions come first, then the remaining positions in enum order, with
        // duplicates dropped; for example, [Right] yields Right, TopStart, TopEnd, BottomStart,
        // BottomEnd, Left.
        for (ArrowPosition p:ArrowPosition.values()) {
            if (!pos.contains(p))
                pos.add(p);
        }
        prefferedPositions = pos.toArray(new ArrowPosition[pos.size()]);

        Rect tagert = null;
        for (ArrowPosition p : prefferedPositions) {
            if (ArrowPosition.TopStart.equals(p)) {
                // The arrow points back at the anchor, so a bubble above the anchor shows the down
                // arrow, and Left and Right show the right and left arrows. The rectangle is
                // computed after this call because the call remeasures the view.
                setArrowVisibility(false, false, false, true);
                tagert = new Rect(anchor.left, anchor.top - getMeasuredHeight(), anchor.left + getMeasuredWidth(), anchor.top);
            } else if (ArrowPosition.TopEnd.equals(p)) {
                setArrowVisibility(false, false, false, true, Gravity.RIGHT);
                tagert = new Rect(anchor.right - getMeasuredWidth(), anchor.top - getMeasuredHeight(), anchor.right, anchor.top);
            } else if (ArrowPosition.BottomStart.equals(p)) {
                setArrowVisibility(false, true, false, false);
                tagert = new Rect(anchor.left, anchor.bottom, anchor.left + getMeasuredWidth(), anchor.bottom + getMeasuredHeight());
            } else if (ArrowPosition.BottomEnd.equals(p)) {
                setArrowVisibility(false, true, false, false, Gravity.RIGHT);
                tagert = new Rect(anchor.right - getMeasuredWidth(), anchor.bottom, anchor.right, anchor.bottom + getMeasuredHeight());
            } else if (ArrowPosition.Left.equals(p)) {
                setArrowVisibility(false, false, true, false);
                tagert = new Rect(anchor.left - getMeasuredWidth(), anchor.top, anchor.left, anchor.top + getMeasuredHeight());
            } else if (ArrowPosition.Right.equals(p)) {
                setArrowVisibility(true, false, false, false);
                tagert = new Rect(anchor.right, anchor.top, anchor.right + getMeasuredWidth(), anchor.top + getMeasuredHeight());
            }

            if (tagert != null && !isPlacementBlocked(disabledRegions, tagert, boundsRect)) {
                break;
            } else {
                tagert = null;
            }

        }

        // The fallback starts at the BottomEnd spot and slides down one pixel per step. For
        // example, a 40-pixel bubble under an anchor ending at y=100, blocked by a region ending
        // at y=150, stops with its top at 150; it is dropped instead if it leaves the bounds
        // first.
        if (tagert == null) {// nowhere to put ?
            setArrowVisibility(false, true, false, false, Gravity.RIGHT);
            tagert = new Rect(anchor.right - getMeasuredWidth(), anchor.bottom, anchor.right, anchor.bottom + getMeasuredHeight());
            while (boundsRect.contains(tagert) && isPlacementBlocked(disabledRegions, tagert, boundsRect)) {
                //setting a tooltip in depopulated entry.
                //move it little down each time without block and see if we cross a boundary!
                tagert.top++;
                tagert.bottom++;
            }
            if (!boundsRect.contains(tagert))
                tagert = null;
        }

        if (tagert != null) {
            // Claiming the spot here keeps later tooltips placed with the same list off this one,
            // so the list must be mutable. The margins below assume the parent uses RelativeLayout
            // params.
            disabledRegions.add(tagert);

            ((LayoutParams) getLayoutParams()).leftMargin = tagert.left;
            ((LayoutParams) getLayoutParams()).topMargin = tagert.top;
        } else {
            setVisibility(GONE);
        }
    }

    public void setArrowVisibility(boolean isLeft, boolean isUp, boolean isRight, boolean isDown) {
        // Gravity 0 equals Gravity.NO_GRAVITY, so the shown arrow keeps its default alignment.
        setArrowVisibility(isLeft, isUp, isRight, isDown, 0);
    }

    public void setArrowVisibility(boolean isLeft, boolean isUp, boolean isRight, boolean isDown, int gravity) {
        // Every arrow is reset first so that at most one ends up visible; if several flags are
        // true, up wins, then down, left and right.
        for (ImageView arrow: arrows) {
            arrow.setVisibility(GONE);
            ((LinearLayout.LayoutParams)arrow.getLayoutParams()).gravity = Gravity.NO_GRAVITY;
        }

        if (isUp) {
            arrowUp.setVisibility(VISIBLE);
        } else if (isDown) {
            arrowDown.setVisibility(VISIBLE);
        } else if (isLeft) {
            arrowLeft.setVisibility(VISIBLE);
        } else if (isRight) {
            arrowRight.setVisibility(VISIBLE);
        }

        // A gravity such as Gravity.RIGHT moves the visible arrow to the end of its row, matching
        // the End placements; the casts require the arrows to sit in a LinearLayout.
        for (ImageView arrow: arrows) {
            if (arrow.getVisibility() == VISIBLE) {
                ((LinearLayout.LayoutParams)arrow.getLayoutParams()).gravity = gravity;
            }
        }

        //height or width maybe changed
        measure(0, 0);
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Declaration order is the order place tries after the caller's preferred positions.
     */
    public enum ArrowPosition {
        TopStart, TopEnd,
        BottomStart, BottomEnd,
        Left, Right
    }
}
