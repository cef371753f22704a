/*
 * Lays out children in a grid of equal square cells, in one of two modes: either the cell size is
 * fixed and the number of columns (or rows, when vertical) follows from the available width (or
 * height), or that count is fixed and the cell size follows from it. onMeasure derives
 * columnCount, rowCount and cellSize and sizes each child to one cell. onLayout reads those fields
 * to place children in order, so it needs a measure pass to have run first.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import rp.h_2;

public class SimpleGridLayout extends ViewGroup {
    public int columnCount;
    public int rowCount;
    public int cellSize;
    public boolean autoSize;
    public int orientation;

    public SimpleGridLayout(Context context) {
        super(context);
    }

    public SimpleGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A dimension at index 1 selects auto-size mode with that cell size; otherwise index 0
        // sets the count along the orientation axis, and with neither present the counts stay 0,
        // which onMeasure clamps to 1.
        TypedArray a = context.obtainStyledAttributes(attrs, h_2.w0, 0, 0);
        orientation = a.getInt(2, LinearLayout.HORIZONTAL);
        if (a.hasValue(1)) {
            cellSize = a.getDimensionPixelOffset(1, 0);
            autoSize = true;
        } else if (a.hasValue(0)) {
            if (orientation == LinearLayout.VERTICAL) {
                rowCount = a.getInt(0, 1);
            } else {
                columnCount = a.getInt(0, 1);
            }
            autoSize = false;
        }

        a.recycle();
    }

    public SimpleGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int leftOffset, topOffset;
            if (orientation == LinearLayout.VERTICAL) {
                // Vertical fills each column top to bottom: with rowCount 3, child 4 goes to
                // column 1, row 1.
                leftOffset = (i / rowCount) * cellSize;
                topOffset = (i % rowCount) * cellSize;
                child.layout(leftOffset, topOffset, leftOffset + cellSize, topOffset + cellSize);
            } else {
                // Horizontal fills each row left to right: with columnCount 4 and cellSize 120,
                // child 6 lands at left 240, top 120.
                leftOffset = (i % columnCount) * cellSize;
                topOffset = (i / columnCount) * cellSize;
                child.layout(leftOffset, topOffset, leftOffset + cellSize, topOffset + cellSize);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so getMeasuredWidth and getMeasuredHeight hold the size the parent's specs
        // allow, which the cell math below divides.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();

        if (autoSize) {
            if (orientation == LinearLayout.VERTICAL) {
                rowCount = getMeasuredHeight() / cellSize;
                rowCount = Math.max(1, rowCount);
                columnCount = (int) Math.ceil((float) count / (float) rowCount);
            } else {
                // Example: width 500 and cellSize 120 give 4 columns, and 10 children then need
                // ceil(10/4) = 3 rows; the max keeps one column when the width is under one cell.
                columnCount = getMeasuredWidth() / cellSize;
                columnCount = Math.max(1, columnCount);
                rowCount = (int) Math.ceil((float) count / (float) columnCount);
            }
        } else {
            if (orientation == LinearLayout.VERTICAL) {
                rowCount = Math.max(1, rowCount);
                cellSize = getMeasuredHeight() / rowCount;
                columnCount = (int) Math.ceil((float) count / (float) rowCount);
            } else {
                columnCount = Math.max(1, columnCount);
                // Fixed count: 3 columns in a width of 300 give cells of 100, with integer
                // division dropping any remainder.
                cellSize = getMeasuredWidth() / columnCount;
                rowCount = (int) Math.ceil((float) count / (float) columnCount);
            }
        }

        // Replaces the size from super with an exact fit of whole cells, 480 by 360 in the example
        // above, so it can be smaller than what the parent offered.
        setMeasuredDimension(cellSize * columnCount, cellSize * rowCount);
        // Each child is forced to exactly one cell in both directions, matching the boxes onLayout
        // gives it.
        int cw = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        int ch = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(cw, ch);
        }

    }

    public int getCellSize() {
        return cellSize;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * onMeasure overwrites this in auto-size and vertical modes, so it matters only for a
     * fixed-count horizontal grid, and only from the next measure pass.
     */
    public void setColumnCount(int cols) {
        this.columnCount = cols;
    }
}
