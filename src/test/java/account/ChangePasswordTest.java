/*
 * Turns password change on in the stub server's config, opens the account screen, and uses its
 * restore_action row to open ChangePasswordFragment in Main's dialog router. A wrong current
 * password must leave the form open with an error on the field, and the right one closes it. The
 * new password is then proven by opening the sign-in dialog and signing in with secret2.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.view.View;
import android.widget.TextView;
import app.account.ChangePasswordFragment;
import app.di2.AppComponent2;
import app.ui.AuthorizationFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account screen's change-password row: a wrong current password is refused, the right one changes it. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    @Test
    public void rightCurrentPasswordChangesItAndAWrongOneIsRefused() {
        // The server's configuration turns the in-app password change on.
        ((TestApp) RuntimeEnvironment.getApplication()).server.setConfig("is_change_password_enabled", "true");
        Main main = AccountDetailsTest.openAccount();
        assertTrue(main.findViewById(R.id.restore_action).isShown());
        main.findViewById(R.id.restore_action).performClick();
        waitFor(() -> shows(main.getDialogRouterFragment(), ChangePasswordFragment.class));
        View form = main.getDialogRouterFragment().getView();
        TextView current = form.findViewById(R.id.current_password);
        // openAccount registered the reader with secret1 through openMoreSignedIn, so wrong is
        // refused here and secret1 below is accepted.
        current.setText("wrong");
        ((TextView) form.findViewById(R.id.new_password)).setText("secret2");
        form.findViewById(R.id.dialog_confirm).performClick();
        waitFor(() -> current.getError() != null);
        assertEquals("Wrong password", current.getError().toString());
        // The form stays open after the refusal, so the retry below reuses the same field and
        // confirm button views.
        assertTrue(shows(main.getDialogRouterFragment(), ChangePasswordFragment.class));
        current.setText("secret1");
        form.findViewById(R.id.dialog_confirm).performClick();
        waitFor(() -> !shows(main.getDialogRouterFragment(), ChangePasswordFragment.class));
        // This navigator call is waited on below to show AuthorizationFragment in the dialog
        // router, where the new password is tried.
        AppComponent2.getInstance().getNavigator().openDialog(main.getDialogRouterFragment(), null, -1, null);
        waitFor(() -> shows(main.getDialogRouterFragment(), AuthorizationFragment.class));
        // signIn types EMAIL together with the given password, so the dialog closing here means
        // the server now accepts secret2.
        SignInTest.signIn(main, "secret2");
        waitFor(() -> !shows(main.getDialogRouterFragment(), AuthorizationFragment.class));
    }
}
