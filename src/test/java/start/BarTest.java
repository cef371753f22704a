/*
 * Drives the bottom bar from the home screen that AppStartTest.openHome reaches. click presses a
 * button's inner root_view, then waits through waitFor until the main router shows the expected
 * screen; active reads the button's NavigationBarButton state. The clicks run in a fixed order
 * (catalog, home, library, more), so each active check can also see that the button pressed just
 * before has lost its mark.
 */
package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import app.home2.HomeFragment;
import app.more.MoreFragment;
import app.mylibrary.MyLibraryFragment;
import app.publications3.PublicationsFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.view.NavigationBarButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each button of the bottom bar shows its screen in the main router and is marked active. */
@RunWith(RobolectricTestRunner.class)
public class BarTest {
    @Test
    public void eachButtonShowsItsScreen() {
        Main main = AppStartTest.openHome();
        // The catalog button opens the catalog home (openHome); that screen marks the home button.
        click(main, R.id.tab_local_store, HomeFragment.class);
        click(main, R.id.tab_home, PublicationsFragment.class);
        assertTrue(active(main, R.id.tab_home));
        click(main, R.id.tab_my_library, MyLibraryFragment.class);
        assertTrue(active(main, R.id.tab_my_library));
        // Pressing the library button must clear the home button's mark.
        assertFalse(active(main, R.id.tab_home));
        click(main, R.id.tab_more, MoreFragment.class);
        assertTrue(active(main, R.id.tab_more));
        assertFalse(active(main, R.id.tab_my_library));
    }

    private static void click(Main main, int button, Class<?> screen) {
        // The press goes to the root_view inside the button, and the button is looked up within
        // navigation_bar.
        main.findViewById(R.id.navigation_bar).findViewById(button).findViewById(R.id.root_view).performClick();
        waitFor(() -> shows(main.getRouterFragment(), screen));
    }

    private static boolean active(Main main, int button) {
        return ((NavigationBarButton) main.findViewById(R.id.navigation_bar).findViewById(button)).isActive();
    }
}
