/*
 * Holds the sign-in helpers the other account tests build on, all going through the More tab
 * against the test app's stub server, plus one test of the sign-in flow. openSignIn is the base
 * that openMoreSignedIn, openHomeSignedIn and openRegistration build on. signIn, register and
 * recover only fill fields and press a button, so callers wait for the outcome themselves.
 * signedIn and dialogSays read the current service and the latest dialog, which most waits in
 * these tests poll.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.openHome;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.app.Dialog;
import android.widget.TextView;
import app.di2.AppComponent2;
import app.more.MoreFragment;
import app.publications3.PublicationsFragment;
import app.registration3.RegistrationFragment;
import app.ui.AuthorizationFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.core.RouterFragment;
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
 * Sign-in from the More tab against the local server; RegistrationTest and PasswordRecoveryTest
 * (a class each, as each test class starts the app once) register and recover.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The address every test signs in or registers with; openMoreSignedIn registers it with the
     * password secret1.
     */
    public static final String EMAIL = "reader@example.com";

    /**
     * The instance field serves the test method; the static helpers fetch the server from the
     * application themselves.
     */
    final StubServer server = ((TestApp) RuntimeEnvironment.getApplication()).server;

    /** Opens the sign-in screen from home by the More tab's sign-in button; it shows in More's child router. */
    static Main openSignIn() {
        Main main = openHome();
        MoreFragment more = MoreTest.openMore(main);
        TextView button = main.findViewById(R.id.sign_in_button);
        // Checks the literal label, so this helper needs the app to start signed out.
        assertEquals("Sign in", button.getText().toString());
        button.performClick();
        waitFor(() -> shows(more.childRouterFragment, AuthorizationFragment.class));
        return main;
    }

    /**
     * Assumes More is the top fragment of Main's router; the cast fails otherwise.
     */
    static RouterFragment moreRouter(Main main) {
        return ((MoreFragment) main.getRouterFragment().getTopBaseFragment()).childRouterFragment;
    }

    /**
     * Sets the text directly, with no focus or key events; the id must resolve to a TextView in
     * Main's current hierarchy.
     */
    static void type(Main main, int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    public static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog yet or the latest one is closed, so a dismissed dialog
        // never matches.
        TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        // An exact match on the android.R.id.message view; a dialog without that view gives false.
        return m != null && m.getText().toString().equals(text);
    }

    static Service signedIn() {
        Service s = AppComponent2.getInstance().getServiceManager().getCurrentService();
        // A current service that is not a registered user counts as signed out, so callers can
        // compare the result with null.
        return s != null && s.isRegisteredUser() ? s : null;
    }

    /**
     * Always types EMAIL; only the password differs between callers.
     */
    static void signIn(Main main, String password) {
        type(main, R.id.authorization_user_name_edit, EMAIL);
        type(main, R.id.authorization_password_edit, password);
        main.findViewById(R.id.authorization_btn_authorize).performClick();
    }

    @Test
    public void signInRefusesAnEmptyPasswordThenMakesTheAccountCurrent() {
        server.registerUser(EMAIL, "secret1");
        Main main = openSignIn();
        // An empty password is refused on the form itself: the error sits on the TextInputLayout
        // and the progress bar never shows.
        signIn(main, "");
        TextInputLayout field = main.findViewById(R.id.authorization_password);
        assertEquals(main.getString(R.string.error_empty_password), field.getError().toString());
        assertFalse("no request", main.findViewById(R.id.authorization_progressbar).isShown());
        signIn(main, "wrong");
        // The wrong password gets the server's refusal in a dialog and leaves no registered
        // service.
        waitFor(() -> dialogSays("Wrong user name or password"));
        assertEquals(null, signedIn());
        // Retry sends the sign-in again, and the server's answer shows in a new dialog.
        Dialog refused = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) refused).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The refused dialog is compared by identity, so the earlier dialog cannot satisfy this
        // wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != refused && dialogSays("Wrong user name or password"));
        // Dismissed before the right password so dialogSays no longer sees a showing refusal.
        ShadowDialog.getLatestDialog().dismiss();
        signIn(main, "secret1");
        // Both the registered service and the sign-in screen leaving More's router are awaited
        // before host is read.
        waitFor(() -> signedIn() != null && !shows(moreRouter(main), AuthorizationFragment.class));
        assertEquals(EMAIL, signedIn().host);
        // More, not reopened, shows the account at once.
        waitFor(() -> ((TextView) main.findViewById(R.id.sign_in_button)).getText().toString().equals(main.getString(R.string.sign_out)));
        TextView name = main.findViewById(R.id.profile_name);
        assertTrue(name.isShown());
        assertEquals(EMAIL, name.getText().toString());
        // The account took the device's service: one service, one row.
        AppComponent2.getInstance().getServiceManager().reload();
        assertEquals(1, AppComponent2.getInstance().getServiceManager().count());
    }

    /** Signs a registered reader in from the More tab, which stays open. */
    public static Main openMoreSignedIn() {
        ((TestApp) RuntimeEnvironment.getApplication()).server.registerUser(EMAIL, "secret1");
        // openSignIn opens home and More first, and the reader then signs in with the password
        // registered just above.
        Main main = openSignIn();
        signIn(main, "secret1");
        waitFor(() -> signedIn() != null && !shows(moreRouter(main), AuthorizationFragment.class));
        return main;
    }

    /** Signs in from the More tab and goes back to the home tab. */
    public static Main openHomeSignedIn() {
        Main main = openMoreSignedIn();
        // The home tab is reached by clicking the navigation bar's root_view; the wait confirms
        // PublicationsFragment on Main's top router.
        main.findViewById(R.id.navigation_bar).findViewById(R.id.tab_home).findViewById(R.id.root_view).performClick();
        waitFor(() -> shows(main.getRouterFragment(), PublicationsFragment.class));
        return main;
    }

    static Main openRegistration() {
        Main main = openSignIn();
        // Sign-up opens RegistrationFragment in the dialog router, not in More's child router
        // where sign-in showed.
        main.findViewById(R.id.authorization_btn_signup).performClick();
        waitFor(() -> shows(main.getDialogRouterFragment(), RegistrationFragment.class));
        return main;
    }

    /**
     * Fills the password secret1 and fixed first and last names, so only the e-mail varies; the
     * button is pressed whatever the fields hold, which leaves validation to the form.
     */
    static void register(Main main, String email) {
        type(main, R.id.user_email, email);
        type(main, R.id.user_pwd, "secret1");
        type(main, R.id.user_first_name, "Ann");
        type(main, R.id.user_last_name, "Lee");
        main.findViewById(R.id.create_account_process_button).performClick();
    }

    /**
     * Opens the recovery form from the sign-in screen before typing, so the sign-in screen must be
     * showing when this is called.
     */
    static void recover(Main main, String email) {
        main.findViewById(R.id.authorization_btn_recovery).performClick();
        type(main, R.id.recovery_user_name_edit, email);
        main.findViewById(R.id.recovery_btn_recovery).performClick();
    }
}
