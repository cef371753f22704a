/*
 * Opens the home screen and switches to More through openMore. It taps settings and then about,
 * waiting after each tap until that screen shows in More's child router.
 */
package start;

import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import app.about.AboutFragment;
import app.more.MoreFragment;
import app.settings.ui.SettingsFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The More screen's items open their screens in its child router. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    @Test
    public void settingsAndAboutOpen() {
        Main main = AppStartTest.openHome();
        MoreFragment more = openMore(main);
        main.findViewById(R.id.button_settings).performClick();
        waitFor(() -> shows(more.getChildRouterFragment(), SettingsFragment.class));
        main.findViewById(R.id.button_about).performClick();
        waitFor(() -> shows(more.getChildRouterFragment(), AboutFragment.class));
    }

    /** Taps the bar's More tab and waits for the More screen. */
    public static MoreFragment openMore(Main main) {
        // The click goes to the root_view inside the tab_more button, not to the button view
        // itself.
        main.findViewById(R.id.navigation_bar).findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        waitFor(() -> shows(main.getRouterFragment(), MoreFragment.class));
        // The cast holds because the wait above has already seen a MoreFragment in the router.
        return (MoreFragment) main.getRouterFragment().getTopBaseFragment();
    }
}
