package account;

import static account.SignInTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import app.auth4.OAuthDialog;
import app.ui.EmailConsentFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The sign-in screen's library button: the library's page (on the server) signs the card in. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    static OAuthDialog page() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof OAuthDialog) return (OAuthDialog) d;
        return null;
    }

    @Test
    public void aLibraryCardSignsInToAnAccountMadeOnFirstUse() throws Exception {
        Main main = SignInTest.openSignIn();
        ViewGroup buttons = main.findViewById(R.id.authorization_onboarding_container);
        String library = main.getString(R.string.continue_with) + " " + main.getString(R.string.onboarding_authorization_library);
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            buttons.findViewsWithText(found, library, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        found.get(0).performClick();
        waitFor(() -> page() != null);
        WebView web = page().findViewById(R.id.web_view);
        ShadowWebView browser = shadowOf(web);
        // The reader's browser: the library's page takes the card number and sends the app back.
        HttpURLConnection form = (HttpURLConnection) new URL(browser.getLastLoadedUrl() + "&card=4711").openConnection();
        form.setInstanceFollowRedirects(false);
        browser.getWebViewClient().shouldOverrideUrlLoading(web, form.getHeaderField("Location"));
        // A new reader: the account is made and signed in, and the app asks for the e-mail consent.
        waitFor(() -> signedIn() != null && shows(SignInTest.moreRouter(main), EmailConsentFragment.class));
        assertEquals("library:4711", signedIn().host);
    }
}
