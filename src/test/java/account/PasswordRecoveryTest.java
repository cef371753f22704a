/*
 * Registers the reader on the stub server, opens sign-in, and runs the recovery form twice. An
 * unknown address must bring up the server's refusal dialog, and the registered address the
 * password_recovery_success message formatted with it.
 */
package account;

import static account.SignInTest.EMAIL;
import static account.SignInTest.dialogSays;
import static org.junit.Assert.assertEquals;
import static start.AppStartTest.waitFor;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {
    @Test
    public void recoveryOfAnUnknownEmailIsRefusedAndOfARegisteredOneSent() {
        ((TestApp) RuntimeEnvironment.getApplication()).server.registerUser(EMAIL, "secret1");
        Main main = SignInTest.openSignIn();
        SignInTest.recover(main, "nobody@example.com");
        waitFor(() -> dialogSays("No account is registered with this e-mail"));
        // Dismissed so dialogSays, which looks only at the latest showing dialog, cannot match the
        // refusal during the second wait.
        ShadowDialog.getLatestDialog().dismiss();
        SignInTest.recover(main, EMAIL);
        waitFor(() -> dialogSays(main.getString(R.string.password_recovery_success, EMAIL)));
    }
}
