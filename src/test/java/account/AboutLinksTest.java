/*
 * Sets two remote-config values on the test app's stub server before the app opens, then goes from
 * home through More to the About page. It checks that the facebook row shows and the twitter row
 * stays hidden. Tapping each shown row must start an activity whose data string is the URL
 * configured for it.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import app.about.AboutFragment;
import app.more.MoreFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.AppStartTest;
import start.MoreTest;

/** About shows the links the remote config gives, hides the others, and opens a link tapped. */
@RunWith(RobolectricTestRunner.class)
public class AboutLinksTest {
    @Test
    public void aboutShowsTheConfiguredLinksAndOpensThem() {
        TestApp app = (TestApp) RuntimeEnvironment.getApplication();
        app.server.setConfig("facebook_url", "https://facebook.com/gazette");
        app.server.setConfig("privacy_policy_url", "https://example.com/privacy");
        Main main = AppStartTest.openHome();
        MoreFragment more = MoreTest.openMore(main);
        main.findViewById(R.id.button_about).performClick();
        // The wait covers both the About fragment on More's child router and the facebook row
        // being shown, so the twitter check below runs against a screen already laid out.
        waitFor(() -> shows(more.getChildRouterFragment(), AboutFragment.class) && main.findViewById(R.id.ll_button_facebook).isShown());
        assertFalse(main.findViewById(R.id.ll_button_twitter).isShown());
        main.findViewById(R.id.ll_button_privacy_policy).performClick();
        // peekNextStartedActivity only looks; getNextStartedActivity on the next line takes the
        // intent off Robolectric's queue, so the facebook tap below is checked against its own
        // intent and not the privacy one.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("https://example.com/privacy", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.ll_button_facebook).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("https://facebook.com/gazette", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
