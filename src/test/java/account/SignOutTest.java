/*
 * Robolectric test of signing out from the More screen. It reuses SignInTest's helpers to open
 * More as a signed-in reader, then answers the confirmation dialog twice, first No and then Yes,
 * and checks the account and the screen after each answer.
 */
package account;

import static account.SignInTest.EMAIL;
import static account.SignInTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    /**
     * Clicks the button, then clicks the button at which in the latest shown dialog; which is one
     * of the DialogInterface BUTTON_ constants, and the cast fails if that dialog is not an
     * AlertDialog.
     */
    static void answer(TextView button, int which) {
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    @Test
    public void signOutFromMoreKeepsTheAccountOnNoAndReturnsToTheSignedOutStateOnYes() {
        Main main = SignInTest.openMoreSignedIn();
        TextView button = main.findViewById(R.id.sign_in_button);
        assertEquals(main.getString(R.string.sign_out), button.getText().toString());
        answer(button, DialogInterface.BUTTON_NEGATIVE);
        // No keeps the account: its host is still the e-mail that SignInTest signed in with.
        assertEquals(EMAIL, signedIn().host);
        answer(button, DialogInterface.BUTTON_POSITIVE);
        // Sign-out ends asynchronously, so the test polls until there is no account and the same
        // button is shown again with the sign-in text.
        waitFor(() -> signedIn() == null && button.isShown() && button.getText().toString().equals(main.getString(R.string.sing_in)));
        assertFalse(main.findViewById(R.id.profile_name).isShown());
        assertFalse(main.findViewById(R.id.sign_in_progress).isShown());
    }
}
