package order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import app.di2.AppComponent2;
import app.library2.LibraryItem;
import app.registration3.RegistrationFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.oem.Main;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.AppStartTest;

/** Ordering an issue from its order screen: refused without the right, into My Library with it. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    static List<LibraryItem> library(String cid) {
        return AppComponent2.getInstance().getDalraVan().getItemsByCid(cid);
    }

    @Test
    public void orderWithoutTheRightAsksToSignUpAndWithItLandsInTheLibrary() {
        Main main = AppStartTest.openHome();
        OrderScreenTest.order(main, "Midland Weekly Ledger");
        // No right to the issue: the app leads to sign-up with the server's offer, nothing is ordered.
        waitFor(() -> shows(main.getDialogRouterFragment(), RegistrationFragment.class));
        assertTrue(library("mwkl").isEmpty());

        String user = AppComponent2.getInstance().getServiceManager().getDefault().host;
        ((TestApp) RuntimeEnvironment.getApplication()).server.grantSubscription(user, "mwkl");
        main.findViewById(R.id.order_btn_ok).performClick();
        waitFor(() -> !library("mwkl").isEmpty());
        assertFalse(library("mwkl").get(0).isHidden);
    }
}
