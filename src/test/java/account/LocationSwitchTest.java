/*
 * Flips the first notifications-section switch on and then off, waiting each time for the hotspot
 * controller's getUseLocationFence to follow. Settings is reopened between the two taps, so the
 * checked state asserted there comes from a newly built view and not from the one that was tapped.
 */
package account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.waitFor;

import android.view.View;
import android.widget.CheckBox;
import app.di2.AppComponent2;
import app.more.MoreFragment;
import app.settings3.HotspotManager;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppStartTest;
import start.MoreTest;

/** The location switch is sent to the server, which stores it and answers it in the hotspot status. */
@RunWith(RobolectricTestRunner.class)
public class LocationSwitchTest {
    @Test
    public void switchIsStoredOnTheServerAndShownAgain() {
        Main main = AppStartTest.openHome();
        MoreFragment more = MoreTest.openMore(main);
        HotspotManager hotspot = AppComponent2.getInstance().getHotspotController();
        View screen = SettingsTest.open(main, more, null);
        assertFalse(box(screen).isChecked());
        box(screen).performClick();
        // Waited on because, as the class comment says, the value comes back through the server.
        waitFor(() -> hotspot.getUseLocationFence());
        // Passing the old view makes open wait for a new SettingsFragment view, not the one just
        // tapped.
        View again = SettingsTest.open(main, more, screen);
        assertTrue(box(again).isChecked());
        box(again).performClick();
        waitFor(() -> !hotspot.getUseLocationFence());
    }

    /**
     * Looks the checkbox up again in the given view each time, so it works on both the first
     * screen and the reopened one.
     */
    private static CheckBox box(View screen) {
        return screen.findViewById(R.id.notificationsSection).findViewById(R.id.firstItem).findViewById(R.id.checkbox);
    }
}
