/*
 * Writes two keys into the hotspot controller's preferences, opens Settings, and taps the reading
 * section's fifth item seven times to reveal the debug section. The debug section's fifth item
 * must show a Done toast and leave those preferences with no entries at all.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import app.di2.AppComponent2;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import start.AppStartTest;
import start.MoreTest;

/** Seven taps on the version show the debug section, whose reset-hotspot item clears the hotspot manager's stored state. */
@RunWith(RobolectricTestRunner.class)
public class HotspotResetTest {
    @Test
    public void debugResetClearsHotspotState() {
        Main main = AppStartTest.openHome();
        SharedPreferences hotspot = AppComponent2.getInstance().getHotspotController().getPreferences();
        // Seeded so the empty check at the end proves a clear happened, not a store that was
        // already empty.
        hotspot.edit().putString("HS.NOTIF.LAST", "7").putLong("HS.NOTIF.7", 1L).apply();
        View screen = SettingsTest.open(main, MoreTest.openMore(main), null);
        // Seven taps are what reveal the debug container checked below; each tap looks the item up
        // again in the same screen.
        for (int i = 0; i < 7; i++) screen.findViewById(R.id.readingSection).findViewById(R.id.fifthItem).performClick();
        View debug = screen.findViewById(R.id.generalSection);
        assertTrue(debug.findViewById(R.id.container).isShown());
        debug.findViewById(R.id.fifthItem).performClick();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertTrue(hotspot.getAll().isEmpty());
    }
}
