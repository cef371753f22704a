/*
 * Sets horizontal gaps for feed items laid out in two or three columns. It also pads single-cell
 * items and leaves placeholders flush.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.gazette.android.R;

import display.DisplayUtils;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Sixteen density-independent pixels converted to pixels; at density 2 this gives 32.
     */
    public static final int GRID_SPACING = (int) (16 * DisplayUtils.density);

    public int spanCount;
    public int spanIndex;

    public GridSpacingDecoration() {
        this.spanIndex = 0;
        this.spanCount = 0;
    }

    public GridSpacingDecoration(int n) {
        this.spanCount = n;
        this.spanIndex = 0;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        // Placeholders get zero side offsets and skip the rest; top and bottom are left untouched.
        if (view.getTag(R.string.home_feed_show_placeholder) != null) {
            rect.left = 0;
            rect.right = 0;
            return;
        }
        if (view.getTag(R.string.home_feed_single_cell_is_left) != null) {
            // A single cell is padded on the view itself. The outer side gets full spacing and the
            // inner side half.
            boolean singleCellIsLeft = (Boolean) (view.getTag(R.string.home_feed_single_cell_is_left));
            view.setPadding(singleCellIsLeft ? GRID_SPACING : GRID_SPACING/2,
                    GRID_SPACING,
                    singleCellIsLeft ? GRID_SPACING / 2 : GRID_SPACING,
                    GRID_SPACING);
        }
        int positionInRecyclerView = recyclerView.getChildAdapterPosition(view);

        // With zero or one column, including the no-argument constructor, no side offsets are set.
        if (spanCount <= 1) {
            return;
        }
        int width = view.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_item_padding_tablet);

        // The result is 1 for the first column and 0 for the last. For example, with three columns
        // and spanIndex 0, positions 0, 1 and 2 give 1, 2 and 0.
        int feedPos = (spanIndex + positionInRecyclerView + 1) % spanCount;
        boolean isFirstColumn = feedPos == 1;
        boolean isSecondColumn = feedPos == 0;

        // Items before spanIndex get no side offsets. NO_POSITION (-1) with spanIndex 0 is skipped
        // too.
        if (positionInRecyclerView > spanIndex - 1) {
            if (spanCount == 2) {
                if (isSecondColumn) {
                    rect.left = width / 2;
                    rect.right = width;
                } else if (isFirstColumn) {
                    rect.left = width;
                    rect.right = width / 2;
                }
            } else if (spanCount == 3) {
                if (isSecondColumn) {
                    rect.left = width / 3;
                    rect.right = width;
                } else if (isFirstColumn) {
                    rect.left = width;
                    rect.right = width / 3;
                } else {
                    // With width 24, the three columns get 24/8, 16/16 and 8/24. Each column then
                    // takes 32 in total, which keeps the column widths equal.
                    rect.left = rect.right = (width * 2) / 3;
                }
            } else {
                rect.left = 0;
                rect.right = 0;
            }
        }
    }
}
