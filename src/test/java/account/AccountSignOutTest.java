/*
 * Opens the signed-in account screen, taps its sign-out block, and checks that the confirmation
 * dialog's title is the sign_out string. It confirms with the positive button and waits until no
 * registered service remains and More's button reads the sign-in text again.
 */
package account;

import static account.SignInTest.signedIn;
import static org.junit.Assert.assertEquals;
import static start.AppStartTest.waitFor;

import android.content.DialogInterface;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign-out from the account screen asks as More's sign-out does, and signs out on yes. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignOutTest {
    @Test
    public void signOutRowOfTheAccountScreenSignsOut() {
        Main main = AccountDetailsTest.openAccount();
        main.findViewById(R.id.sign_out_block).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sign_out), ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the service manager losing its registered user and the More button's label changing
        // are awaited, so the model and the view are checked together.
        waitFor(() -> signedIn() == null && ((TextView) main.findViewById(R.id.sign_in_button)).getText().toString().equals(main.getString(R.string.sing_in)));
    }
}
