/*
 * Gives other account tests a shared route to the signed-in account screen and a row matcher. Its
 * test checks that the e-mail row shows both when the screen is opened from More and when it is
 * added directly with no service id. openAccount builds on SignInTest.openMoreSignedIn, so any
 * test calling it starts from a registered, signed-in reader.
 */
package account;

import static account.SignInTest.EMAIL;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.view.ViewGroup;
import app.account.AccountDetailsFragment;
import app.more.MoreFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountDetailsTest {
    /**
     * Scans only direct children that are SettingsPropertyView and returns true on the first shown
     * row whose name and value texts both match exactly; hidden rows, other child types and an
     * empty container give false.
     */
    static boolean row(ViewGroup rows, String name, String value) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof SettingsPropertyView) {
                SettingsPropertyView r = (SettingsPropertyView) rows.getChildAt(i);
                if (r.isShown() && r.name.getText().toString().equals(name) && r.value.getText().toString().equals(value)) return true;
            }
        }
        return false;
    }

    /** Signs in and opens the account screen from More, waiting for the user's details. */
    static Main openAccount() {
        Main main = SignInTest.openMoreSignedIn();
        MoreFragment more = (MoreFragment) main.getRouterFragment().getTopBaseFragment();
        main.findViewById(R.id.button_account).performClick();
        waitFor(() -> shows(more.childRouterFragment, AccountDetailsFragment.class));
        // The nickname row holding reader is taken as the sign that the user's details have
        // loaded, so callers get a screen with its rows already filled.
        waitFor(() -> row(main.findViewById(R.id.user_info_container), main.getString(R.string.nickname), "reader"));
        return main;
    }

    @Test
    public void accountScreenShowsTheSignedInUsersDetails() {
        Main main = openAccount();
        ViewGroup rows = main.findViewById(R.id.user_info_container);
        waitFor(() -> row(rows, main.getString(R.string.email_address), EMAIL));
        // Opened without a service id (newInstance(null, ..)), the screen shows the default service's user.
        MoreFragment more = (MoreFragment) main.getRouterFragment().getTopBaseFragment();
        AccountDetailsFragment details = AccountDetailsFragment.Companion.newInstance(null, true, false);
        // The lambda returns kotlin.Unit because the callback is a Kotlin function type called
        // from Java.
        more.childRouterFragment.addFragmentIfAdded(details, null, t -> kotlin.Unit.INSTANCE);
        waitFor(() -> details.isVisible() && row(details.requireView().findViewById(R.id.user_info_container), main.getString(R.string.email_address), EMAIL));
    }
}
