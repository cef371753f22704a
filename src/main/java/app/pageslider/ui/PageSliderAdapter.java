/*
 * RecyclerView adapter for the page slider, with one item per PageSlot in the controller's
 * visiblePages. The constructor measures each slot's page widths, gives the first and last slot
 * half the padding as extra gap, and sums the slot widths into totalHeight. Binding fills both
 * page views and shows section markers or dividers depending on whether the current page's section
 * continues past the slot. When both pages share a section, their two labels merge into one title.
 * Clicks go through a single PageClickListener to the subclass's onPageClick.
 */
package app.pageslider.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.article5.Page;
import app.render.PageRenderer;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

import app.reader.RecyclableAdapter;

public abstract class PageSliderAdapter extends RecyclableAdapter {
    public final Context context;
    public final PageSliderController slider;

    public final PageClickListener clickListener = new PageClickListener(this);

    public int totalHeight;

    public PageSliderAdapter(Context context, PageSliderController slider) {
        this.context = context;
        this.slider = slider;

        // Example: with 5 slots and a padding of 16, slots 0 and 4 get gap 8 and the three middle
        // slots get 0. A missing page contributes width 0.
        for (int x = 0; x < this.slider.visiblePages.size(); x++) {
            PageSlot n = this.slider.visiblePages.get(x);

            n.leftWidth = n.leftPage != null ? measureWidth(n.leftPage) : 0;
            n.rightWidth = n.rightPage != null ? measureWidth(n.rightPage) : 0;
            n.gap = (x == 0 || x == this.slider.visiblePages.size() - 1) ? (int) (PageSlot.padding / 2f) : 0;
        }

        for (PageSlot item : this.slider.visiblePages) {
            totalHeight += item.totalWidth();
        }
        setHasStableIds(true);
    }

    public int measureWidth(Page page) {
        // The width is the outWidth the bounds options report for this page at the fixed
        // PageSliderPageView.imageHeight.
        BitmapFactory.Options opts = PageRenderer.readBoundsOptions(page.layout.getLibraryItem(), page.number, PageSliderPageView.imageHeight);
        return opts.outWidth;
    }

    public final PageSlot itemAt(int index) {
        return slider.visiblePages.get(index);
    }

    /**
     * Returns the slot holding p on either side, or -1 for null or for a page in no slot; the
     * search is linear over visiblePages.
     */
    public final int indexOf(Page p) {
        if (p == null) return -1;
        for (int x = 0; x < slider.visiblePages.size(); x++) {
            PageSlot n = slider.visiblePages.get(x);
            if (p.equals(n.leftPage) || p.equals(n.rightPage)) {
                return x;
            }
        }
        return -1;
    }


    @Override
    public final int getItemCount() {
        return slider.visiblePages.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so an id names the same slot only while visiblePages keeps its
        // order.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PageViewHolder holder = (PageViewHolder) viewHolder;
        PageSlot pageItem = slider.visiblePages.get(position);
        Page curPage = slider.getCurrentPage();

        holder.item = pageItem;

        holder.titleView.setAlpha(1f);
        holder.rightTitleView.setAlpha(1f);
        holder.doubleTitleView.setAlpha(1f);
        holder.doubleTitleView.setText("");

        holder.leftPageView.bind(slider, holder.item.leftPage, curPage);
        holder.rightPageView.bind(slider, holder.item.rightPage, curPage);

        final SectionItem pageArea = slider.findArea(curPage);
        // The left marker shows that the current section continues to the left. The left page must
        // be in the current page's section and area, and the page before it must carry the same
        // non-empty section name. Otherwise the marker hides and the divider, when the layout has
        // one, is shown.
        if (pageItem.leftPage != null && curPage != null && pageItem.leftPage.sectionName.equals(curPage.sectionName) && slider.findArea(pageItem.leftPage) == pageArea) {
            if (pageItem.leftPage.getPreviousPage() != null && !TextUtils.isEmpty(pageItem.leftPage.getPreviousPage().sectionName) && pageItem.leftPage.getPreviousPage().sectionName.equals(curPage.sectionName)) {
                holder.leftSection.setVisibility(View.VISIBLE);
                if (holder.leftDivider != null) {
                    holder.leftDivider.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.leftSection.setVisibility(View.INVISIBLE);
                if (holder.leftDivider != null) {
                    holder.leftDivider.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.leftSection.setVisibility(View.INVISIBLE);
            if (holder.leftDivider != null) {
                holder.leftDivider.setVisibility(View.VISIBLE);
            }
        }

        // Mirrors the left side, but checks the page after the right page instead of the page
        // before.
        if (pageItem.rightPage != null && curPage != null && pageItem.rightPage.sectionName.equals(curPage.sectionName) && slider.findArea(pageItem.rightPage) == pageArea) {
            if (pageItem.rightPage.getNextPage() != null && !TextUtils.isEmpty(pageItem.rightPage.getNextPage().sectionName) && pageItem.rightPage.getNextPage().sectionName.equals(curPage.sectionName)) {
                holder.rightSection.setVisibility(View.VISIBLE);
                if (holder.rightDivider != null) {
                    holder.rightDivider.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.rightSection.setVisibility(View.INVISIBLE);
                if (holder.rightDivider != null) {
                    holder.rightDivider.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.rightSection.setVisibility(View.INVISIBLE);
            if (holder.rightDivider != null) {
                holder.rightDivider.setVisibility(View.VISIBLE);
            }
        }

        holder.bindPageLabel(holder.item.leftPage, holder.titleView);
        holder.bindPageLabel(holder.item.rightPage, holder.rightTitleView);

        // both pages share a section: show a single title spanning the spread
        if (holder.item.leftPage != null && holder.item.rightPage != null && holder.item.leftPage.sectionName.equals(holder.item.rightPage.sectionName)
                && (holder.titleView.getVisibility() == View.VISIBLE || holder.rightTitleView.getVisibility() == View.VISIBLE)) {
            PageViewHolder.bindTitle(holder.item.leftPage, holder.doubleTitleView);
            holder.doubleTitleView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.rightTitleView.setVisibility(View.INVISIBLE);
        } else {
            // Also reached when both pages share a section but neither label is visible, so a
            // spread in the middle of a section shows no title at all.
            holder.doubleTitleView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both page views share one listener, which casts the clicked view back to
        // PageSliderPageView.
        PageViewHolder holder = newViewHolder();
        holder.leftPageView.setOnClickListener(clickListener);
        holder.rightPageView.setOnClickListener(clickListener);
        return holder;
    }

    public PageViewHolder newViewHolder() {
        // Inflated with a null parent, so the layout_ attributes on the layout's root view are not
        // applied.
        View v = LayoutInflater.from(context).inflate(R.layout.page_slider_pages, null);
        return new PageViewHolder(v);
    }

    public abstract void onPageClick(PageSliderPageView page);
}
