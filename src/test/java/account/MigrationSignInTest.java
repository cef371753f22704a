package account;

import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.content.DialogInterface;
import app.ui.AuthorizationFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.StubServer;

/** The server answers a signed-in reader's request with "account moved" (203): Main's migration dialog's Sign in opens the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class MigrationSignInTest {
    @Test
    public void migrationDialogsSignInOpensTheSignInScreen() {
        StubServer server = ((TestApp) RuntimeEnvironment.getApplication()).server;
        // Home asks the hotspot status, a signed-in request, when it comes back.
        server.setConfig("hotspots_enable", "true");
        Main main = SignInTest.openMoreSignedIn();
        server.moveAccount(SignInTest.EMAIL);
        main.findViewById(R.id.navigation_bar).findViewById(R.id.tab_home).findViewById(R.id.root_view).performClick();
        waitFor(() -> main.getMigrationDialog() != null);
        main.getMigrationDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shows(main.getDialogRouterFragment(), AuthorizationFragment.class));
    }
}
