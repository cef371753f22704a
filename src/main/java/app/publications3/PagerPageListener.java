/*
 * Listens to the publication details pager and records a screen view when certain pages are
 * selected. On each selection it reads the host's pager, adapter and page type list. It tracks the
 * host activity for issue date, supplements and editions pages. Scroll callbacks are ignored.
 */
package app.publications3;

import androidx.viewpager.widget.ViewPager;

import app.di2.AppComponent2;

import app.hub.PublicationDetailsPagerAdapter;

import java.util.ArrayList;

public final class PagerPageListener implements ViewPager.OnPageChangeListener {

    public final PublicationDetailsFragment host;

    @Override
    public final void onPageSelected(final int position) {
        androidx.viewpager.widget.PagerAdapter adapter;
        PublicationDetailsPagerAdapter.PageType pageType = null;
        // Any missing link (no pager, an adapter of another type, or no page type list) leaves
        // pageType null, and nothing is tracked.
        ViewPager viewPager = this.host.getViewPager();
        if (viewPager != null) {
            adapter = viewPager.getAdapter();
        } else {
            adapter = null;
        }
        PublicationDetailsPagerAdapter pagerAdapter = (adapter instanceof PublicationDetailsPagerAdapter ? (PublicationDetailsPagerAdapter) adapter : null);
        if (pagerAdapter != null) {
            java.util.List list = pagerAdapter.getPageTypes();
            if (list != null) {
                // Assumes position is a valid index into the adapter's page type list.
                pageType = (PublicationDetailsPagerAdapter.PageType) list.get(position);
            }
        }
        if (pageType != null) {
            // Page types not listed here fall through without tracking.
            switch (pageType) {
                case IssueDate:
                    // A fragment detached from its activity returns null here, and the selection
                    // is then skipped.
                    final androidx.fragment.app.FragmentActivity activity = this.host.getActivity();
                    if (activity != null) {
                        AppComponent2.getInstance().analyticsTracker.trackScreenView(activity);
                        return;
                    }
                    return;
                case SupplementsView:
                case EditionsView:
                    final androidx.fragment.app.FragmentActivity activity1 = this.host.getActivity();
                    if (activity1 != null) {
                        AppComponent2.getInstance().analyticsTracker.trackScreenView(activity1);
                        return;
                    }
                    return;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageScrolled(final int position, final float offset, final int offsetPixels) {
    }

    /**
     * The host fragment supplies the pager and activity on every selection.
     */
    public PagerPageListener(PublicationDetailsFragment host) {
        this.host = host;
    }
}
