/*
 * Opens device management from the signed-in account screen and reads its RecyclerView rows: first
 * this device, marked by its last_active text, then Other device. Deauthorizing the second row and
 * confirming leaves one row, which is still this device.
 */
package account;

import static org.junit.Assert.assertEquals;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.content.DialogInterface;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import devicemanagement.DeviceManagementFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account screen's devices row lists the account's activations; deauthorizing one drops it. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    /**
     * Reads a TextView inside the row-th child attached to the RecyclerView; attached order
     * matches adapter order while every row is on screen, as it is with the two rows here.
     */
    static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void devicesScreenListsTheAccountsDevicesAndDeauthorizesTheOther() {
        Main main = AccountDetailsTest.openAccount();
        main.findViewById(R.id.device_management_action_view).performClick();
        waitFor(() -> shows(main.getDialogRouterFragment(), DeviceManagementFragment.class));
        RecyclerView rv = main.getDialogRouterFragment().getView().findViewById(R.id.recycler_view);
        // Waits for the adapter to bind both activations before any row is read.
        waitFor(() -> rv.getChildCount() == 2);
        // The sign-up left the account active on another device; the newest activation comes first.
        assertEquals(main.getString(R.string.device_management_this_device), text(rv, 0, R.id.last_active));
        assertEquals("Other device", text(rv, 1, R.id.name));
        // The deauthorize control on the second row opens a confirmation, and only its positive
        // button drops the device.
        rv.getChildAt(1).findViewById(R.id.deauthorize).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals(main.getString(R.string.device_management_this_device), text(rv, 0, R.id.last_active));
    }
}
