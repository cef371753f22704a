/*
 * RecyclerView decoration that puts a fixed bottom gap under each item view whose class is not
 * excluded.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ClassFilterDecoration extends RecyclerView.ItemDecoration {

    public int bottomSpacing;

    /**
     * Matching uses the exact runtime class, so a subclass of an excluded class still gets the
     * gap.
     */
    public List<Class> excludedClasses = new ArrayList<>();

    public ClassFilterDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only rect.bottom is set. Excluded views keep the bottom offset they came in with.
        if (!excludedClasses.contains(view.getClass())) {
            rect.bottom = bottomSpacing;
        }
        int index = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    }
}
