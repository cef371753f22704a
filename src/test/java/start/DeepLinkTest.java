/*
 * Starts Main with a VIEW intent whose link names the publications screen with country ca, then
 * passes onboarding with maybe later, and only after that waits for HomeFragment in the main
 * router. The check reads the countrycode argument of the router's top fragment, so the link's
 * country query parameter must reach that fragment's arguments.
 */
package start;

import static org.junit.Assert.assertEquals;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import app.home2.HomeFragment;
import app.onboarding2.OnboardingFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link of the app's scheme and host given to Main opens its screen once the start is done. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @Test
    public void catalogLinkOpensTheFilteredCatalog() {
        Context app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse(app.getString(R.string.scheme) + "://" + app.getString(R.string.deeplink_host) + "/publications?country=ca");
        // The link comes with the launching intent, not a later newIntent.
        Main main = Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        waitFor(() -> shows(main.getDialogRouterFragment(), OnboardingFragment.class));
        main.findViewById(R.id.btn_maybe_later).performClick();
        waitFor(() -> shows(main.getRouterFragment(), HomeFragment.class));
        assertEquals("ca", main.getRouterFragment().getTopBaseFragment().requireArguments().getString("countrycode"));
    }
}
