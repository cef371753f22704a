/*
 * Taps the Settings notification switch twice and checks that each tap records a new
 * POST_NOTIFICATIONS request with Robolectric, once before and once after the rationale flag is
 * set. Granting the permission through the application shadow then makes a freshly opened Settings
 * screen show the switch checked.
 */
package account;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import app.more.MoreFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import start.AppStartTest;
import start.MoreTest;

/** The notifications switch asks for the permission, and shows it granted when settings open again. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSwitchTest {
    @Test
    public void switchAsksForPermissionAndShowsItGranted() {
        Main main = AppStartTest.openHome();
        MoreFragment more = MoreTest.openMore(main);
        View screen = SettingsTest.open(main, more, null);
        CheckBox box = box(screen);
        assertTrue(box.isShown());
        // Unchecked at the start because the permission has not been granted in the fresh test
        // app.
        assertFalse(box.isChecked());
        // Never asked before: the switch asks for the permission instead of opening the app settings.
        box.performClick();
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{POST_NOTIFICATIONS}, first.requestedPermissions);
        // Reopened so the second tap acts on a new view; passing the old view makes open wait for
        // its replacement.
        screen = SettingsTest.open(main, more, screen);
        box = box(screen);
        // The second tap runs with the rationale flag true, and the two assertions below require
        // it still to issue a new POST_NOTIFICATIONS request.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true);
        box.performClick();
        // assertNotSame compares identity, so this fails if the shadow still holds the first tap's
        // request.
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
        assertArrayEquals(new String[]{POST_NOTIFICATIONS}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Granted on the application shadow, whose permission state the freshly opened screen
        // reads when it shows the switch.
        shadowOf(main.getApplication()).grantPermissions(POST_NOTIFICATIONS);
        assertTrue(box(SettingsTest.open(main, more, screen)).isChecked());
    }

    private static CheckBox box(View screen) {
        return screen.findViewById(R.id.accountSection).findViewById(R.id.sixthItem).findViewById(R.id.checkbox);
    }
}
