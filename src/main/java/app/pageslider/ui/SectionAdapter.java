/*
 * RecyclerView adapter listing the controller's sections (areas). measureSections measures each
 * section's label row with a throwaway holder, stores the size in item.width and sums all sizes
 * into totalHeight. Binding marks the section containing the current page as selected and colors
 * its label. Clicks reach the subclass's onSectionClick through SectionClickListener, which reads
 * the holder from the view tag set here.
 */
package app.pageslider.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.article5.Page;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderController;

import display.DisplayUtils;

public abstract class SectionAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final PageSliderController slider;

    public final SectionClickListener clickListener = new SectionClickListener(this);

    public int totalHeight;

    public SectionAdapter(Context context, PageSliderController slider) {
        this.context = context;
        this.slider = slider;

        measureSections();
        setHasStableIds(true);
    }

    public final void measureSections() {
        // Reset first, so repeated calls do not add to an old total.
        totalHeight = 0;
        Point size = DisplayUtils.getScreenSize(context);

        // One holder with no parent is reused for every section, and only its label and state
        // change between measurements.
        ThumbnailViewHolder holder = new ThumbnailViewHolder(LayoutInflater.from(context).inflate(R.layout.page_slider_section, null), null);
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        for (SectionItem item : slider.areas) {
            holder.pageState = item;
            holder.label.setText(item.label);
            holder.itemView.setTag(holder);
            // Horizontal layout measures with both specs 0, which is UNSPECIFIED, and keeps the
            // width. Vertical layout limits the width to the screen width and stores the measured
            // height in width.
            if (DisplayUtils.isHorizontalLayout()) {
                holder.itemView.measure(0, 0);
                item.width = holder.itemView.getMeasuredWidth();
            } else {
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST), 0);
                item.width = holder.itemView.getMeasuredHeight();
            }

            totalHeight += item.width;
        }
    }

    public final SectionItem sectionAt(int index) {
        return slider.areas.get(index);
    }

    @Override
    public final int getItemCount() {
        return slider.areas.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;

        holder.pageState = slider.areas.get(position);

        holder.label.setText(holder.pageState.label);
        holder.itemView.setTag(holder);
        Page curPage = slider.getCurrentPage();

        // selected is recomputed from the current page on every bind, so it reflects the current
        // page only as of the last bind.
        holder.pageState.selected = holder.pageState.containsPage(curPage);

        holder.rowView.setSelected(holder.pageState.selected);
        holder.label.setTextColor(holder.pageState.selected ? holder.colorPrimary : holder.colorOnSecondary);

        holder.updateAppearance();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThumbnailViewHolder holder = new ThumbnailViewHolder(LayoutInflater.from(context).inflate(R.layout.page_slider_section, null), parent);
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    public abstract void onSectionClick(ThumbnailViewHolder holder);
}
