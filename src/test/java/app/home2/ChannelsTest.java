/*
 * Robolectric test of the RSS header's channel list. It opens the local store tab, scrolls the
 * home list to the adapter's RSS position and taps that row's image, which opens ZensaVelFragment
 * on the dialog router. Tapping a channel there must open OemOrderFragment for that title and
 * remove the list. find and channel are polling helpers that return null until their target
 * exists.
 */
package app.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static start.AppStartTest.openHome;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.mylibrary.OemOrderFragment;
import app.zensavel.ZensaVelFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed's RSS header menu lists the catalog's titles as channels; a channel's tap closes the
 * list and opens that title's latest issue on its order screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    /**
     * Returns the router's first child fragment of the given type whose view has been created, or
     * null.
     */
    static <T> T find(RouterFragment router, Class<T> type) {
        for (Fragment f : router.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        return null;
    }

    /**
     * Only the list's attached children are scanned, so a channel that is off screen is not found;
     * each row must hold a TextView with the id text.
     */
    static View channel(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void headerMenuListsChannelsAndOneOpensItsIssue() {
        Main main = openHome();
        main.findViewById(R.id.tab_local_store).findViewById(R.id.root_view).performClick();
        waitFor(() -> find(main.getRouterFragment(), HomeFragment.class) != null);
        HomeFragment home = find(main.getRouterFragment(), HomeFragment.class);
        RecyclerView list = home.requireView().findViewById(R.id.recycler_view);
        int at = home.getAdapter().getRssIndex();
        // The RSS index can lie past the items loaded so far, so the test waits until the adapter
        // holds that position before scrolling.
        waitFor(() -> home.getAdapter().getItemCount() > at);
        list.scrollToPosition(at);
        waitFor(() -> list.findViewHolderForAdapterPosition(at) != null);
        list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.image).performClick();

        RouterFragment dialogs = main.getDialogRouterFragment();
        waitFor(() -> find(dialogs, ZensaVelFragment.class) != null);
        RecyclerView channels = find(dialogs, ZensaVelFragment.class).requireView().findViewById(R.id.oem_channels_list);
        waitFor(() -> channel(channels, "Midland Weekly Ledger") != null);
        channel(channels, "Midland Weekly Ledger").performClick();
        // The issue date text is filled in after the order screen loads, so a non-empty date shows
        // that the issue is bound.
        waitFor(() -> find(dialogs, OemOrderFragment.class) != null && ((TextView) main.findViewById(R.id.issue_date)).length() > 0);
        // The tapped title must lead to the issue id mwkl.
        assertEquals("mwkl", find(dialogs, OemOrderFragment.class).getIssueId());
        // After the tap the channel list must be gone from the dialog router.
        assertFalse(shows(dialogs, ZensaVelFragment.class));
    }
}
