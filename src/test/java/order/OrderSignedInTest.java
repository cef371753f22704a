package order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import account.SignInTest;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import app.registration3.RegistrationFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.oem.Main;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import start.CatalogHubTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A signed-in reader orders an issue: without a subscription the account's status, with a grant the issue. */
@RunWith(RobolectricTestRunner.class)
public class OrderSignedInTest {
    @Test
    public void orderWithoutASubscriptionShowsTheAccountStatusAndWithAGrantLandsInTheLibrary() {
        Main main = SignInTest.openHomeSignedIn();
        // Signed in, the hub shows no featured row: the title is further along its catalog row.
        waitFor(() -> OrderScreenTest.cover(main, "Coastal Village Gazette") != null);
        for (View v : CatalogHubTest.views(main.findViewById(R.id.publications_sections), RecyclerView.class)) ((RecyclerView) v).scrollToPosition(4);
        OrderScreenTest.order(main, "Midland Weekly Ledger");
        // No subscription: the order stops at the account's status; no sign-up for a signed-in reader.
        waitFor(() -> SignInTest.dialogSays(main.getString(R.string.dlg_inactive_subscription)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(shows(main.getDialogRouterFragment(), RegistrationFragment.class));
        assertTrue(OrderTest.library("mwkl").isEmpty());

        ((TestApp) RuntimeEnvironment.getApplication()).server.grantSubscription(SignInTest.EMAIL, "mwkl");
        main.findViewById(R.id.order_btn_ok).performClick();
        waitFor(() -> !OrderTest.library("mwkl").isEmpty());
    }
}
