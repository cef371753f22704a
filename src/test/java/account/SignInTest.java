package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static start.AppStartTest.openHome;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.app.Dialog;
import android.widget.TextView;
import app.di2.AppComponent2;
import app.registration3.RegistrationFragment;
import app.ui.AuthorizationFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Test;
import start.MoreTest;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.StubServer;

/**
 * Sign-in from the home screen against the local server; RegistrationTest and PasswordRecoveryTest
 * (a class each, as each test class starts the app once) register and recover.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    public static final String EMAIL = "reader@example.com";

    final StubServer server = ((TestApp) RuntimeEnvironment.getApplication()).server;

    /** Opens the sign-in screen over the home screen, by the app's sign-in route. */
    static Main openSignIn() {
        Main main = openHome();
        AppComponent2.getInstance().getNavigator().openDialog(main.getDialogRouterFragment(), null, -1, null);
        waitFor(() -> shows(main.getDialogRouterFragment(), AuthorizationFragment.class));
        return main;
    }

    static void type(Main main, int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    public static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return m != null && m.getText().toString().equals(text);
    }

    static Service signedIn() {
        Service s = AppComponent2.getInstance().getServiceManager().getCurrentService();
        return s != null && s.isRegisteredUser() ? s : null;
    }

    static void signIn(Main main, String password) {
        type(main, R.id.authorization_user_name_edit, EMAIL);
        type(main, R.id.authorization_password_edit, password);
        main.findViewById(R.id.authorization_btn_authorize).performClick();
    }

    @Test
    public void signInRefusesAnEmptyPasswordThenMakesTheAccountCurrent() {
        server.registerUser(EMAIL, "secret1");
        Main main = openSignIn();
        signIn(main, "");
        TextInputLayout field = main.findViewById(R.id.authorization_password);
        assertEquals(main.getString(R.string.error_empty_password), field.getError().toString());
        assertFalse("no request", main.findViewById(R.id.authorization_progressbar).isShown());
        signIn(main, "wrong");
        waitFor(() -> dialogSays("Wrong user name or password"));
        assertEquals(null, signedIn());
        ShadowDialog.getLatestDialog().dismiss();
        signIn(main, "secret1");
        waitFor(() -> signedIn() != null && !shows(main.getDialogRouterFragment(), AuthorizationFragment.class));
        assertEquals(EMAIL, signedIn().host);
        // The account took the device's service: one service, one row.
        AppComponent2.getInstance().getServiceManager().reload();
        assertEquals(1, AppComponent2.getInstance().getServiceManager().count());
    }

    /** Signs a registered reader in over the home screen. */
    public static Main openHomeSignedIn() {
        ((TestApp) RuntimeEnvironment.getApplication()).server.registerUser(EMAIL, "secret1");
        Main main = openSignIn();
        signIn(main, "secret1");
        waitFor(() -> signedIn() != null && !shows(main.getDialogRouterFragment(), AuthorizationFragment.class));
        return main;
    }

    /** Signs in from the home screen and opens the More tab. */
    public static Main openMoreSignedIn() {
        Main main = openHomeSignedIn();
        MoreTest.openMore(main);
        return main;
    }

    static Main openRegistration() {
        Main main = openSignIn();
        main.findViewById(R.id.authorization_btn_signup).performClick();
        waitFor(() -> shows(main.getDialogRouterFragment(), RegistrationFragment.class));
        return main;
    }

    static void register(Main main, String email) {
        type(main, R.id.user_email, email);
        type(main, R.id.user_pwd, "secret1");
        type(main, R.id.user_first_name, "Ann");
        type(main, R.id.user_last_name, "Lee");
        main.findViewById(R.id.create_account_process_button).performClick();
    }

    static void recover(Main main, String email) {
        main.findViewById(R.id.authorization_btn_recovery).performClick();
        type(main, R.id.recovery_user_name_edit, email);
        main.findViewById(R.id.recovery_btn_recovery).performClick();
    }
}
