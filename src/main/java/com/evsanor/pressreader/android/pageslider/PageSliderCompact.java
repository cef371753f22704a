/*
 * Compact variant of the page slider. It hides the section area, inflates page_slider_compact,
 * spaces items with ItemSpacing and reports itself as a tablet layout. Its anonymous adapter
 * inflates badge holders, measures each page at the compact thumbnail height, and on click makes
 * the page current, switches the active slider to pageView, refreshes and scrolls to it. showPages
 * has an empty body here.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.article5.Page;
import app.navigation.AppNavigator;
import app.pageslider.ui.ItemBadgeHolder;
import app.pageslider.ui.PageSliderAdapter;
import app.pageslider.ui.PageViewHolder;
import app.render.PageRenderer;

import com.evsanor.gazette.android.R;

import display.DisplayUtils;

public class PageSliderCompact extends PageSliderView {


    public PageSliderCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The section area is hidden right after construction so it does not show in this variant.
        findViewById(R.id.sectionViewParent).setVisibility(View.GONE);
    }

    @Override
    public int getPagesHeight() {
        // Height is 0 with thumbnails off; otherwise the thumbnail height plus 40 dp. Example: 120
        // px at density 2 gives 120 + 80 = 200.
        if (showThumbnails) {
            return getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height)
                    + (int) (40 * DisplayUtils.density);
        }
        return 0;
    }

    @Override
    public int getLayout() {
        return R.layout.page_slider_compact;
    }

    @Override
    public final PageSliderAdapter createPageAdapter() {

        return new PageSliderAdapter(AppNavigator.findActivity(getContext()), controller) {
            @Override
            public final PageViewHolder newViewHolder() {
                // Inflated with a null parent, so layout params on the XML root are not applied.
                return new ItemBadgeHolder(LayoutInflater.from(PageSliderCompact.this.getContext()).inflate(R.layout.page_slider_compact_pages, null));
            }

            @Override
            public final int measureWidth(Page page) {
                // Uses the same thumbnailHeight as PageSliderCompactPageView.computeImageWidth, so
                // measured widths match the widths the item views give themselves.
                return PageRenderer.readBoundsOptions(page.layout.getLibraryItem(), page.number, PageSliderCompactPageView.thumbnailHeight).outWidth;
            }

            @Override
            public final void onPageClick(PageSliderPageView view) {
                // The finally block still schedules the scroll to the clicked page when setting
                // the page or refreshing throws; the exception then propagates.
                try {
                    PageSliderCompact.this.controller.setCurrentPage(view.page);
                    PageSliderCompact.this.activeSlider = PageSliderCompact.this.pageView;
                    PageSliderCompact.this.refreshAdapters(false, false);
                } finally {
                    PageSliderCompact.this.scrollToPageDelayed(view.page.number);
                }
            }
        };
    }

    @Override
    public final boolean isTabletLayout() {
        return true;
    }

    @Override
    public final void showPages() {

    }

    @Override
    public final RecyclerView.ItemDecoration createItemDecoration() {
        return new ItemSpacing();
    }
}
