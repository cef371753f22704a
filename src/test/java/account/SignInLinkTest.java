package account;

import static account.SignInTest.EMAIL;
import static account.SignInTest.signedIn;
import static org.junit.Assert.assertEquals;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import app.ui.AuthorizationFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.AppStartTest;

@RunWith(RobolectricTestRunner.class)
public class SignInLinkTest {
    @Test
    public void signInLinkOpensTheFormWithItsUserName() {
        ((TestApp) RuntimeEnvironment.getApplication()).server.registerUser(EMAIL, "secret1");
        Main main = AppStartTest.openHome();
        main.handleDeepLink(new Intent().putExtra("command", main.getString(R.string.scheme) + "://"
                + main.getString(R.string.deeplink_host) + "/sign-in?user-name=" + Uri.encode(EMAIL)));
        waitFor(() -> shows(main.getDialogRouterFragment(), AuthorizationFragment.class));
        assertEquals(EMAIL, ((TextView) main.findViewById(R.id.authorization_user_name_edit)).getText().toString());
        SignInTest.type(main, R.id.authorization_password_edit, "secret1");
        main.findViewById(R.id.authorization_btn_authorize).performClick();
        waitFor(() -> signedIn() != null && !shows(main.getDialogRouterFragment(), AuthorizationFragment.class));
        assertEquals(EMAIL, signedIn().host);
    }
}
