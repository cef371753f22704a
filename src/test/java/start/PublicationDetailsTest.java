/*
 * Starts the app under Robolectric with the test server's singleTitleMode config set to true,
 * waits for a PublicationDetailsFragment to load its current title, then destroys the activity.
 * The issue dates loader is captured while the fragment is alive, so its disposables can be
 * checked after teardown.
 */
package start;

import static org.junit.Assert.assertTrue;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;
import static start.ArticleSearchTest.top;

import app.issues2.IssueDatesViewModel;
import app.onboarding2.OnboardingFragment;
import app.publications3.PublicationDetailsFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A single-title build's start shows the title's details screen; closing it releases its issue dates. */
@RunWith(RobolectricTestRunner.class)
public class PublicationDetailsTest {
    @Test
    public void closingTheDetailsScreenReleasesItsIssueDates() {
        ((TestApp) RuntimeEnvironment.getApplication()).server.setConfig("singleTitleMode", "true");
        ActivityController<Main> started = Robolectric.buildActivity(Main.class).setup();
        Main main = started.get();
        // Onboarding opens in the dialog router first; choosing "maybe later" dismisses it.
        waitFor(() -> shows(main.getDialogRouterFragment(), OnboardingFragment.class));
        main.findViewById(R.id.btn_maybe_later).performClick();
        // Waiting for a current cid, not just the fragment, means the view model has loaded before
        // its loader is read.
        waitFor(() -> top(main, PublicationDetailsFragment.class) != null && top(main, PublicationDetailsFragment.class).getViewModel().getCurrentCid() != null);
        IssueDatesViewModel dates = top(main, PublicationDetailsFragment.class).getViewModel().getIssuesLoader();
        // Drives the activity through pause, stop and destroy in the order a real close would.
        started.pause().stop().destroy();
        assertTrue("the issue dates no longer follow service changes", dates.getLoadDisposables().isDisposed());
    }
}
