package start;

import static start.AppStartTest.waitFor;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A hotspot status reply that also lists a geo-fence location is applied like any other. */
@RunWith(RobolectricTestRunner.class)
public class HotspotLocationTest {
    @Test
    public void aReplyListingALocationIsApplied() {
        TestApp app = (TestApp) RuntimeEnvironment.getApplication();
        app.server.setConfig("hotspots_enable", "true");
        app.server.enterHotspot("77", "Harbour Cafe");
        app.server.listHotspotLocation("g1", "43.65", "-79.38", "150");
        Main main = AppStartTest.openHome();
        waitFor(() -> main.findViewById(R.id.hotSpot).isShown());
    }
}
