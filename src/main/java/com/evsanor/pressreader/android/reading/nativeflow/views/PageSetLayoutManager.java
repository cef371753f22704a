/*
 * A horizontal, non-reversed LinearLayoutManager whose child items default to wrap-content in both
 * width and height.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class PageSetLayoutManager extends LinearLayoutManager
{

    public PageSetLayoutManager(Context context) {
        // 0 is LinearLayoutManager.HORIZONTAL.
        super(context, 0, false);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
    }
}
