package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import app.di2.AppComponent2;
import app.mylibrary.MyLibraryFragment;
import app.publications3.PublicationsFragment;
import app.settings3.HotspotManager;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With hotspots on, the home screen asks the server for the hotspot status: outside one its hotspot
 * button stays hidden; once the server places the device in a sponsored hotspot, and lists a geo-fence
 * location with it, the button shows when the home screen comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotStatusTest {
    static void tab(Main main, int button, Class<?> screen) {
        main.findViewById(R.id.navigation_bar).findViewById(button).findViewById(R.id.root_view).performClick();
        waitFor(() -> shows(main.getRouterFragment(), screen));
    }

    @Test
    public void homeAsksTheStatusAndShowsTheHotspotButtonOnlyInOne() {
        ((TestApp) RuntimeEnvironment.getApplication()).server.setConfig("hotspots_enable", "true");
        Main main = AppStartTest.openHome();
        HotspotManager hotspots = AppComponent2.getInstance().getHotspotController();
        waitFor(() -> hotspots.getLastUpdateTime() > 0);
        assertEquals(0, hotspots.getCurrentHotspot().sponsorship);
        assertFalse(main.findViewById(R.id.hotSpot).isShown());

        ((TestApp) RuntimeEnvironment.getApplication()).server.enterHotspot("77", "Harbour Cafe");
        ((TestApp) RuntimeEnvironment.getApplication()).server.listHotspotLocation("g1", "43.65", "-79.38", "150");
        tab(main, R.id.tab_my_library, MyLibraryFragment.class);
        tab(main, R.id.tab_home, PublicationsFragment.class);
        waitFor(() -> main.findViewById(R.id.hotSpot).isShown());
        assertEquals("Harbour Cafe", hotspots.getCurrentHotspot().mirovikName);
    }
}
