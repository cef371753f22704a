package app.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.openHome;
import static start.AppStartTest.waitFor;
import static start.CatalogHubTest.coversLoaded;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.feed2.ArticleFeedItem;
import app.flow.FlowBlock;
import app.ui4.Resource;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home feed of a build with the publications RSS feed: the bar opens HomeFragment
 * (navigator.openHome), whose list shows the server's latest articles under the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    Main main;
    HomeFragment home;
    RecyclerView list;

    @Before
    public void openFeed() {
        main = openHome();
        main.findViewById(R.id.tab_local_store).findViewById(R.id.root_view).performClick();
        waitFor(() -> (home = shown()) != null && articles() > 0);
        list = home.requireView().findViewById(R.id.recycler_view);
    }

    HomeFragment shown() {
        for (Fragment f : main.getRouterFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && f.isVisible()) return (HomeFragment) f;
        }
        return null;
    }

    int articles() {
        int n = 0;
        for (FlowBlock b : home.getAdapter().getBlocks()) if (b.getItem() instanceof ArticleFeedItem) n++;
        return n;
    }

    /**
     * The jobs in the order a user meets them: one start per JVM, since a second start of the app
     * in the same Robolectric sandbox stays on the splash.
     */
    @Test
    public void feedShowsRefreshesRetriesAndLoadsMore() throws Exception {
        // The first page of the server's latest articles, titles bound.
        assertEquals(20, articles());
        // The newspapers row above them shows its titles' covers.
        waitFor(() -> coversLoaded(list));
        int at = home.getAdapter().getFirstArticlePosition();
        list.scrollToPosition(at);
        waitFor(() -> list.findViewHolderForAdapterPosition(at) != null);
        TextView title = list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.title);
        assertTrue(title.isShown() && title.getText().length() > 0);

        // Pull to refresh loads the hub again and stops the indicator.
        SwipeRefreshLayout swipe = home.requireView().findViewById(R.id.swipe_refresh_layout);
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        Object before = hub();
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        waitFor(() -> hub() != before && hub() instanceof Resource.SuccessResource);
        assertFalse(swipe.isRefreshing());

        // A failed hub load offers the retry button; a good load hides it.
        View retry = home.getLoadingView().getButton();
        home.getViewModel().getHubLiveData().setValue(new Resource.ErrorResource<>("", true, null, false));
        assertEquals(View.VISIBLE, retry.getVisibility());
        home.getViewModel().refresh();
        waitFor(() -> hub() instanceof Resource.SuccessResource);
        assertNotEquals(View.VISIBLE, retry.getVisibility());

        // Scrolling to the end loads the next page.
        list.scrollToPosition(home.getAdapter().getItemCount() - 1);
        waitFor(() -> articles() > 20);
    }

    Object hub() {
        return home.getViewModel().getHubLiveData().getValue();
    }
}
