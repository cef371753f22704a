/*
 * Binds a RecyclerView list of My Library filter rows. Items are held in an untyped list and each
 * one is cast to EmptyMarker when bound. Each bind clears the section title, hides the section
 * container and supplement views, and sets the divider from hideSection. Row clicks go to c_2 with
 * this adapter and the bound item.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.library.actions.EmptyMarker;
import app.menu.MenuItemViewHolder;

import com.braze.ui.widget.c_2;
import com.evsanor.gazette.android.R;

import java.util.ArrayList;

public final class MyLibraryFilterAdapter extends RecyclerView.Adapter {

    public ArrayList items = new ArrayList();
    public final Context context;
    public FilterListener listener;
    /**
     * When true, every bound row hides its divider.
     */
    public boolean hideSection = false;

    public MyLibraryFilterAdapter(Context context) {
        this.context = context;
    }

    public static interface FilterListener {

    }

    public static final class FilterViewHolder extends RecyclerView.ViewHolder {

        public View sectionContainer;
        public View divider;
        public TextView sectionTitleView;
        public TextView titleSupplementView;
        public MenuItemViewHolder supplementIndicator;

        public FilterViewHolder(View view) {
            super(view);
            sectionContainer = view.findViewById(R.id.section);
            divider = view.findViewById(R.id.divider);
            view.findViewById(R.id.title_container);
            sectionTitleView = (TextView) view.findViewById(R.id.sectionTitle);
            titleSupplementView = (TextView) view.findViewById(R.id.titleSupplementIndicator);
            supplementIndicator = new MenuItemViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_library_filter_list_item, null);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterHolder = (FilterViewHolder) holder;
        // Each element of items must be an EmptyMarker, or this cast throws.
        EmptyMarker item = (EmptyMarker) items.get(position);
        // Recycled holders may carry old text, so the section title is cleared on every bind.
        filterHolder.sectionTitleView.setText(null);

        if (hideSection) {
            filterHolder.divider.setVisibility(View.GONE);
        } else {
            filterHolder.divider.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty(null) is true, so the section container is always GONE.
        filterHolder.sectionContainer.setVisibility(TextUtils.isEmpty(null) ? View.GONE : View.VISIBLE);
        // Click handling goes to c_2 with this adapter, the bound item and the constant 2.
        filterHolder.itemView.setOnClickListener(new c_2(this, item, 2));

        // INVISIBLE rather than GONE, so the image and count keep their space in the row layout.
        filterHolder.supplementIndicator.image.setVisibility(View.INVISIBLE);
        filterHolder.supplementIndicator.count.setVisibility(View.INVISIBLE);
        // Built as an empty buffer, so the supplement title is always cleared.
        SpannableStringBuilder buffer = new SpannableStringBuilder();
        filterHolder.titleSupplementView.setVisibility(View.GONE);
        filterHolder.supplementIndicator.title.setText(buffer, TextView.BufferType.SPANNABLE);
    }
}
