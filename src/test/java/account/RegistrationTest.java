package account;

import static account.SignInTest.EMAIL;
import static account.SignInTest.dialogSays;
import static account.SignInTest.signedIn;
import static org.junit.Assert.assertEquals;
import static start.AppStartTest.waitFor;

import android.widget.TextView;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    @Test
    public void registrationRefusesAnEmptyFieldAndATakenEmailThenMakesTheAccount() {
        ((TestApp) RuntimeEnvironment.getApplication()).server.registerUser("taken@example.com", "other");
        Main main = SignInTest.openRegistration();
        SignInTest.register(main, "");
        // String.valueOf turns a missing error into the text null, so the comparison fails instead
        // of throwing.
        assertEquals(main.getString(R.string.error_invalid_email), String.valueOf(((TextView) main.findViewById(R.id.user_email)).getError()));
        SignInTest.register(main, "taken@example.com");
        waitFor(() -> dialogSays("This user name is already registered"));
        // The refused registration must not leave a registered user as the current service.
        assertEquals(null, signedIn());
        ShadowDialog.getLatestDialog().dismiss();
        SignInTest.register(main, EMAIL);
        waitFor(() -> dialogSays(main.getString(R.string.account_created)));
        // Registration also signs the reader in: the current service's host becomes the new
        // e-mail.
        assertEquals(EMAIL, signedIn().host);
        waitFor(() -> ((TextView) main.findViewById(R.id.sign_in_button)).getText().toString().equals(main.getString(R.string.sign_out)));
    }
}
