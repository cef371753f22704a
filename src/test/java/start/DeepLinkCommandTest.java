/*
 * Brings Main past onboarding to the catalog home, then hands the running activity new intents
 * through the ActivityController. Each intent carries, in the command extra, a link built from the
 * app's scheme and deep-link host. An unknown link gets three seconds of real time, after which
 * the home screen must still show and the dialog router must hold no fragment. The search link
 * must then bring up the publications search.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.content.Intent;
import app.publications3.PublicationsFragment;
import app.search2.PublicationsSearchFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A running Main given a link in the "command" extra: an unknown one opens nothing, a search link opens search. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkCommandTest {
    @Test
    public void commandLinks() {
        // The controller is kept, not only the activity, because newIntent is called on it.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        waitFor(() -> shows(main.getDialogRouterFragment(), app.onboarding2.OnboardingFragment.class));
        main.findViewById(R.id.btn_maybe_later).performClick();
        waitFor(() -> shows(main.getRouterFragment(), PublicationsFragment.class));
        String app = main.getString(R.string.scheme) + "://" + main.getString(R.string.deeplink_host) + "/";
        controller.newIntent(new Intent().putExtra("command", app + "no-such-screen"));
        long resolved = System.currentTimeMillis() + 3000;
        // An unknown link leaves nothing to wait for, so waitFor only runs the looper until the
        // time has passed.
        waitFor(() -> System.currentTimeMillis() > resolved);
        assertTrue(shows(main.getRouterFragment(), PublicationsFragment.class));
        assertEquals(0, main.getDialogRouterFragment().getChildFragmentManager().getFragments().size());
        controller.newIntent(new Intent().putExtra("command", app + "search?term=news"));
        waitFor(() -> shows(main.getRouterFragment(), PublicationsSearchFragment.class));
    }
}
