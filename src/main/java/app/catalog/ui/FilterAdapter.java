/*
 * RecyclerView adapter for catalog filter buttons. For each FilterItem it sizes the button from
 * GridMetrics and screen density, then measures the title with a StaticLayout. From that it picks
 * either centered wrapping text or a tight left-aligned label. It then chooses an icon by item
 * type and attaches a FilterClickListener. The item list is held by reference, so getItemCount and
 * the width math follow the list's current size. Per-holder disposables are cleared on every bind,
 * and the adapter-wide pool is cleared when the adapter is detached from the RecyclerView.
 */
package app.catalog.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters;

import java.util.List;

import app.render.FlagUrlProvider;
import app.imageurl.RxUrlLoadModel;
import app.reader.BaseViewHolder;
import app.reader.RecyclableAdapter;
import display.DisplayUtils;

public final class FilterAdapter extends RecyclableAdapter {
    public final Context context;
    public final GridMetrics metrics;
    public final io.reactivex.disposables.CompositeDisposable recycledPool = new io.reactivex.disposables.CompositeDisposable();
    public FilterListener listener;
    public List<FilterItem> items;
    /**
     * A 2dp inset on every side, computed once when the class loads, so DisplayUtils.density must
     * already be set by then.
     */
    public static final Rect padding;

    static {
        padding = new Rect();
        float inset = 2;
        padding.set((int) (DisplayUtils.density * inset), (int) (DisplayUtils.density * inset), (int) (DisplayUtils.density * inset), (int) (DisplayUtils.density * inset));
    }

    public FilterAdapter(Context context, List<FilterItem> filters, GridMetrics gridMetrics) {
        this.context = context;
        this.metrics = gridMetrics;
        NewspaperFilters.createDefault();
        this.items = filters;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
        // Drops any work still tied to the item this recycled holder showed before.
        filterViewHolder.itemGuard.clear();
        ViewGroup.LayoutParams layoutParams = filterViewHolder.itemView.getLayoutParams();
        // Reset because an earlier bind may have given this recycled view a fixed width.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        FilterItem filterItem = items.get(position);
        int size;
        // Tablets take the grid item size; phones start from 2.25 buttons per screen width.
        if (DisplayUtils.isTablet()) {
            size = metrics.itemSize;
        } else {
            float screenWidth = metrics.screenWidth;
            float itemWidth = screenWidth / 2.25f;
            // When all items fit on screen, spread them across the available width
            if (getItemCount() * itemWidth < screenWidth) {
                float width = screenWidth - (metrics.edgePadding - DisplayUtils.density * 8.0f) * 2.0f;
                itemWidth = width / Math.min(getItemCount(), (int) (width * 1.0f / itemWidth));
            }
            size = (int) itemWidth;
        }
        float itemSize = (float) size;
        // Removes side margins (20dp per side on tablet, 10dp on phone) and both insets. Then 36dp
        // more is removed, clamped at 0 so StaticLayout never gets a negative width. Continuing
        // the example: 522 - 60 - 6 - 6 = 450, then 450 - 108 = 342.
        size = (int) (itemSize - ((float) ((DisplayUtils.isTablet() ? 20 : 10) * 2)) * DisplayUtils.density - padding.left - padding.right);
        size = Math.max(0, (int) ((((float) size) - (DisplayUtils.density * 36.0f)) - 0.0f));
        TextView titleView = filterViewHolder.titleView;
        String[] split = filterItem.title.split(" ");
        // The title is measured uppercased with the view's own paint; word count comes from
        // splitting on single spaces.
        StaticLayout staticLayout = new StaticLayout(filterItem.title.toUpperCase(), titleView.getPaint(), size, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
        boolean centered = false;
        // Centered full-width text is used for any type but 2, or when the title needs more lines
        // than it has words. For example, two words laid out on three lines means a word was
        // broken.
        if (filterItem.type != 2 || staticLayout.getLineCount() > split.length) {
            titleView.setGravity(Gravity.CENTER);
            titleView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            titleView.setMaxLines(Integer.MAX_VALUE);
            centered = true;
        } else {
            titleView.setGravity(Gravity.NO_GRAVITY);
            float maxLineWidth = 0.0f;
            for (int line = 0; line < staticLayout.getLineCount(); line++) {
                maxLineWidth = Math.max(maxLineWidth, staticLayout.getLineWidth(line));
            }
            // Width shrinks to the widest measured line, plus 1px to absorb float truncation.
            titleView.getLayoutParams().width = (int) (maxLineWidth + 1.0f);
            // Phones show multi-word titles on at least 2 lines; otherwise maxLines equals the
            // measured line count.
            if (DisplayUtils.isTablet() || split.length <= 1) {
                size = staticLayout.getLineCount();
            } else {
                size = Math.max(2, staticLayout.getLineCount());
            }
            titleView.setMaxLines(size);
            // On phones with more than two items, the whole button is fixed to the label width
            // plus 37dp and 32dp, replacing WRAP_CONTENT.
            if (!DisplayUtils.isTablet() && items.size() > 2) {
                layoutParams.width = titleView.getLayoutParams().width + ((int) (DisplayUtils.density * 37.0f)) + ((int) (32.0f * DisplayUtils.density));
            }
        }
        titleView.requestLayout();
        titleView.setText(filterItem.title);
        filterViewHolder.counterView.setVisibility(View.GONE);
        ImageView imageView = filterViewHolder.imageView;
        // Icon state is cleared first so a recycled view never keeps an earlier item's image; each
        // branch below shows it again.
        imageView.setTag(null);
        imageView.setVisibility(View.GONE);
        if (filterItem.type == 6 || filterItem.type == 7) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_chevron_left);
        } else if (filterItem.type == 1) {
            imageView.setVisibility(View.VISIBLE);
            // Free mode takes priority over content type when picking the type 1 icon.
            if (filterItem.filter.getMode() == NewspaperFilter.FilterMode.Free) {
                imageView.setImageResource(R.drawable.ic_free);
            } else {
                if (filterItem.filter.getType() == Issue.ContentType.Magazine) {
                    imageView.setImageResource(R.drawable.ic_magazine);
                } else if (filterItem.filter.getType() == Issue.ContentType.Book) {
                    imageView.setImageResource(R.drawable.ic_books);
                } else {
                    imageView.setImageResource(R.drawable.ic_newspaper);
                }
            }
        } else if (filterItem.type == 2 && !centered) {
            if (!TextUtils.isEmpty(filterItem.title) && filterItem.filter.getCountry() != null) {
                imageView.setColorFilter(null);
                imageView.setVisibility(View.VISIBLE);
                int iconSize = (int) (30.0f * DisplayUtils.density);
                com.bumptech.glide.Glide.with(imageView).load(new RxUrlLoadModel(new FlagUrlProvider().flagUrl(filterItem.filter.getCountry()), filterItem.filter.getCountry().isoCode)).apply(new com.bumptech.glide.request.RequestOptions().override(iconSize, iconSize)).into(imageView);
            }
        }
        // A new listener is made on every bind, capturing this adapter and the current item.
        filterViewHolder.itemView.setOnClickListener(new FilterClickListener(this, filterItem));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent; the holder constructor sets its own LinearLayout params.
        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.filter_button, null));
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recycledPool.clear();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int i) {
        // Ids are plain positions, so an id follows the slot, not the item, when the list changes.
        return (long) i;
    }

    public interface FilterListener {
        void onFilterSelected(FilterItem item, android.view.View anchor);
    }

    public final class FilterViewHolder extends BaseViewHolder {
        public io.reactivex.disposables.CompositeDisposable itemGuard = new io.reactivex.disposables.CompositeDisposable();
        public TextView titleView;
        public TextView counterView;
        public ImageView imageView;

        public FilterViewHolder(View view) {
            super(view);
            titleView = view.findViewById(com.comscore.R.id.title);
            counterView = view.findViewById(R.id.counter);
            imageView = view.findViewById(com.appsflyer.R.id.image);
            counterView.setTextSize(10.0f);
            Rect insets = padding;
            // Fixed 48dp height; the width set here is later overridden during binding.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (48.0f * DisplayUtils.density)));
            counterView.setPadding(0, 0, (int) (DisplayUtils.density * 5.0f), (int) ((float) (DisplayUtils.isTablet() ? 3 : 1) * DisplayUtils.density));
        }

        @Override
        public final void bind() {
            // Same reset that onBindViewHolder performs before binding.
            imageView.setTag(null);
            itemGuard.clear();
        }
    }
}
