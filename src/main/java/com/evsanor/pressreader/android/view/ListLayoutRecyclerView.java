package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose height is set later from a posted task; pendingHeight > 0 is the height waiting to apply.
 */
public class ListLayoutRecyclerView extends RecyclerView {
    public int pendingHeight;

    public ListLayoutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
        pendingHeight = 0;
    }
}
