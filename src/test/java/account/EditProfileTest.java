/*
 * Opens the edit form from the account screen's action rows and checks that it starts with the
 * signed-in e-mail. An address ending at ann@example must keep confirm disabled, and a full
 * address closes the form and appears in the account screen's e-mail row.
 */
package account;

import static org.junit.Assert.assertFalse;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.registration3.RequestUserInfoFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account screen's edit row saves the e-mail address to the server; the screen shows it again. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @Test
    public void editedEmailIsSavedAndShownOnTheAccountScreen() {
        Main main = AccountDetailsTest.openAccount();
        ViewGroup rows = main.findViewById(R.id.user_info_container);
        // Clicks every SettingsActionView child, not only the first; the wait below needs one of
        // them to open RequestUserInfoFragment in the dialog router.
        for (int i = 0; i < rows.getChildCount(); i++) if (rows.getChildAt(i) instanceof SettingsActionView) rows.getChildAt(i).performClick();
        waitFor(() -> shows(main.getDialogRouterFragment(), RequestUserInfoFragment.class));
        View form = main.getDialogRouterFragment().getView();
        TextView email = form.findViewById(R.id.user_email);
        waitFor(() -> email.getText().toString().equals(SignInTest.EMAIL));
        email.setText("ann@example");
        // Checked straight after setText with no wait, so the form must re-validate as the text
        // changes.
        assertFalse(form.findViewById(R.id.dialog_confirm).isEnabled());
        email.setText("ann@example.com");
        form.findViewById(R.id.dialog_confirm).performClick();
        // rows is the container found before the form opened, so the new value has to reach that
        // same view.
        waitFor(() -> !shows(main.getDialogRouterFragment(), RequestUserInfoFragment.class)
            && AccountDetailsTest.row(rows, main.getString(R.string.email_address), "ann@example.com"));
    }
}
