package order;

import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import app.mylibrary.OemOrderFragment;
import app.registration3.RegistrationFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppStartTest;

/** The sign-up offer over the order screen closes with its back arrow, and back then closes the order screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationBackTest {
    @Test
    public void backArrowClosesTheOfferAndBackThenTheOrderScreen() {
        Main main = AppStartTest.openHome();
        OrderScreenTest.order(main, "Midland Weekly Ledger");
        waitFor(() -> shows(main.getDialogRouterFragment(), RegistrationFragment.class));
        main.findViewById(R.id.dialog_back).performClick();
        waitFor(() -> !shows(main.getDialogRouterFragment(), RegistrationFragment.class)
            && shows(main.getDialogRouterFragment(), OemOrderFragment.class));
        // The offer left no back-stack entry behind: one back closes the order screen.
        main.onBackPressed();
        waitFor(() -> !shows(main.getDialogRouterFragment(), OemOrderFragment.class));
    }
}
