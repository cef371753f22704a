/*
 * Robolectric tests and shared helpers for an article's tools popup. openArticle goes from home to
 * the local store tab, waits for the feed's first article, taps it and waits until the pager's
 * first page and the more icon's listener are bound. more then taps that icon and reads the
 * popup's list adapter into menu items. The test checks the items and the hidden ad spinner, and
 * checks that a dismissed popup ignores service events once a new one has replaced it.
 */
package app.article2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.openHome;
import static start.AppStartTest.waitFor;

import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.article4.SmartPopupWindow;
import app.events.ServicePair;
import app.home2.HomeFragment;
import app.menu.MenuItem2;
import app.rx2.EventBus;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The article tools' more button opens the article's popup with its actions; no spinner stays below; a replaced popup is let go. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePopupTest {
    /**
     * Returns the router's first visible child fragment of the given type, or null; waitFor polls
     * it, so null only means not shown yet.
     */
    static <T extends Fragment> T shown(Main main, Class<T> type) {
        for (Fragment f : main.getRouterFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        return null;
    }

    /** Opens the home feed's first article as text and waits until its tools are bound. */
    public static ArticleFragment openArticle() {
        Main main = openHome();
        main.findViewById(R.id.tab_local_store).findViewById(R.id.root_view).performClick();
        // The first article position is negative until the feed holds an article, so the wait
        // covers both the fragment and its content.
        waitFor(() -> shown(main, HomeFragment.class) != null && shown(main, HomeFragment.class).getAdapter().getFirstArticlePosition() >= 0);
        HomeFragment home = shown(main, HomeFragment.class);
        RecyclerView list = home.requireView().findViewById(R.id.recycler_view);
        int at = home.getAdapter().getFirstArticlePosition();
        // A row is bound only once it has been scrolled into view; until then
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(at);
        waitFor(() -> list.findViewHolderForAdapterPosition(at) != null);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        // The pager's first child is its RecyclerView, and a view holder at position 0 means the
        // first page is bound.
        waitFor(() -> shown(main, ArticleFragment.class) != null && ((RecyclerView) ((ViewGroup) shown(main, ArticleFragment.class).requireView().findViewById(R.id.pager)).getChildAt(0)).findViewHolderForAdapterPosition(0) != null);
        ArticleFragment article = shown(main, ArticleFragment.class);
        // The more icon gets its listener only after the tools are bound, so a tap before that
        // would do nothing.
        waitFor(() -> article.requireView().findViewById(R.id.tools_more_icon).hasOnClickListeners());
        return article;
    }

    /** Taps more and gives the titles of the popup's items. */
    public static List<MenuItem2> more(ArticleFragment article) {
        article.requireView().findViewById(R.id.tools_more_icon).performClick();
        // The popup comes from the flow controller's presenter; its content must be a ListView
        // whose adapter items are MenuItem2, or the casts fail.
        PopupWindow popup = (PopupWindow) article.getFlowController().popupPresenter.popup;
        assertTrue(popup.isShowing());
        ListAdapter items = ((ListView) popup.getContentView()).getAdapter();
        List<MenuItem2> all = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) all.add((MenuItem2) items.getItem(i));
        return all;
    }

    @Test
    public void moreOpensThePopupWithItsItems() {
        ArticleFragment article = openArticle();
        // No ad is loading: the ad's spinner stays hidden below the article.
        assertFalse(article.requireView().findViewById(R.id.progress).isShown());
        List<String> titles = new ArrayList<>();
        for (MenuItem2 m : more(article)) titles.add(m.title);
        // The titles list is the failure message, so a missing Listen item shows what was offered.
        assertTrue(titles.toString(), titles.contains("Listen") && titles.size() > 1);

        // The next menu replaces the popup; the replaced one no longer takes service events.
        SmartPopupWindow first = (SmartPopupWindow) article.getFlowController().popupPresenter.popup;
        // Dismissing the first popup before the next tap makes that tap build a new popup.
        first.dismiss();
        more(article);
        Service signedIn = new Service();
        // The event pairs a new service with the first popup's service; idling the main looper
        // delivers it, and the first popup must not take up the new service.
        EventBus.instance.post(new ServicePair(signedIn, first.service));
        ShadowLooper.idleMainLooper();
        assertNotSame(signedIn, first.service);
    }
}
