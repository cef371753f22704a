/*
 * Starts the app on its home screen and finds the featured section among the hub's sections. It
 * reads the content ids from the section's adapter list and checks that they come in the server's
 * order. It then waits for the first cover's image, taps the cover and checks that the order
 * dialog opens for that id. Last, it runs a hotspot-featured filter through the catalog settings
 * query.
 */
package start;

import static org.junit.Assert.assertEquals;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.view.View;
import android.widget.ImageView;
import app.di2.AppComponent2;
import app.mylibrary.OemOrderFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.adapter.BasePublicationsAdapter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsFeaturedView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub's featured section: the server's featured titles in rank order, with covers; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedSectionTest {
    /**
     * Returns the first PublicationsFeaturedView under publications_sections, or null while none
     * is laid out. The waits below call it again on each poll instead of holding one result.
     */
    static PublicationsFeaturedView featured(Main main) {
        List<View> l = CatalogHubTest.views(main.findViewById(R.id.publications_sections), PublicationsFeaturedView.class);
        return l.isEmpty() ? null : (PublicationsFeaturedView) l.get(0);
    }

    @Test
    public void featuredSectionShowsTheServersFeaturedTitles() {
        Main main = AppStartTest.openHome();
        // Waits for at least one ThumbnailView inside the section, so the adapter list read next
        // already has items.
        waitFor(() -> featured(main) != null && !CatalogHubTest.views(featured(main), ThumbnailView.class).isEmpty());
        List<String> cids = new ArrayList<>();
        // Each item's firstItem is cast to HubItem.Newspaper, so any other item kind in the
        // featured list would fail with a ClassCastException.
        for (HubItemView<?> v : ((BasePublicationsAdapter) featured(main).itemsRecycler.getAdapter()).getCurrentList()) {
            cids.add(((HubItem.Newspaper) v.firstItem()).getNewspaper().cid);
        }
        // The comparison is on the ordered list, so the right titles in another order also fail.
        assertEquals(Arrays.asList("cvgz", "jvlr", "eclv", "mwkl", "nhrd"), cids);
        View cover = CatalogHubTest.views(featured(main), ThumbnailView.class).get(0);
        // The click waits for the cover's drawable, so the tap lands on a cover whose image has
        // loaded.
        waitFor(() -> ((ImageView) cover.findViewById(R.id.thumbnail)).getDrawable() != null);

        cover.performClick();
        waitFor(() -> shows(main.getDialogRouterFragment(), OemOrderFragment.class));
        // The waitFor above guarantees at least one OemOrderFragment, so this loop cannot pass
        // without checking an id.
        for (androidx.fragment.app.Fragment f : main.getDialogRouterFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof OemOrderFragment) assertEquals("cvgz", ((OemOrderFragment) f).getIssueId());
        }

        // The catalog lists the titles the hotspot features.
        NewspaperFilter hot = new NewspaperFilter(NewspaperFilter.FilterMode.FeaturedByHotSpot);
        hot.setFeaturedByHotSpotCidList(Arrays.asList("jvlr", "nhrd"));
        cids.clear();
        // The ids are sorted first because only the set of titles the filter returns is checked,
        // not their order.
        for (Issue issue : AppComponent2.getInstance().getSettings().queryNewspapers(hot, null)) cids.add(issue.cid);
        java.util.Collections.sort(cids);
        assertEquals(Arrays.asList("jvlr", "nhrd"), cids);
    }
}
