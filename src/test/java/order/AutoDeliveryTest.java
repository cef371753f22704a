/*
 * Toggles the subscribe switch on a title's order screen and checks that the token provider's
 * auto-delivery state follows it: on first, then off again after the screen is reopened.
 */
package order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.waitFor;

import android.widget.CompoundButton;
import app.di2.AppComponent2;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppStartTest;

/** The order screen's subscribe switch turns auto-delivery of a publication on and, after reopening, off. */
@RunWith(RobolectricTestRunner.class)
public class AutoDeliveryTest {
    static CompoundButton open(Main main) {
        OrderScreenTest.openOrder(main, "Midland Weekly Ledger");
        // The switch is returned only once order is enabled, the same readiness that
        // OrderScreenTest.order waits for.
        waitFor(() -> main.findViewById(R.id.order_btn_ok).isEnabled());
        return main.findViewById(R.id.order_cb_subscribe);
    }

    static boolean autoDelivery() {
        return AppComponent2.getInstance().getTokenProvider().isAutoDelivery();
    }

    @Test
    public void switchOrdersAutoDeliveryAndCancelsIt() {
        Main main = AppStartTest.openHome();
        CompoundButton sw = open(main);
        assertFalse(sw.isChecked());
        sw.performClick();
        waitFor(AutoDeliveryTest::autoDelivery);
        assertTrue(sw.isChecked());
        // Reopened, the switch reads the order back from the server's subscription list.
        main.onBackPressed();
        // open returns the switch of the newly shown screen, and that switch is used from here on.
        CompoundButton on = open(main);
        waitFor(on::isChecked);
        on.performClick();
        // The check waits for the provider to clear before reading the switch, which should by
        // then be unchecked.
        waitFor(() -> !autoDelivery());
        assertFalse(on.isChecked());
    }
}
