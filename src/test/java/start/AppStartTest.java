package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import app.mylibrary.SplashFragment2;
import app.onboarding2.OnboardingFragment;
import app.publications3.PublicationsFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.Main;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: App.onCreate against the local server, the launcher shows the splash; once the
 * device is registered onboarding shows, and "maybe later" leads to the home screen with the bar.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsTheSplashThenOnboardingThenHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The first screens show in the dialog router, over the main one.
        assertTrue("the splash shows", shows(main.getDialogRouterFragment(), SplashFragment2.class));
        assertEquals(View.GONE, main.findViewById(R.id.navigation_bar_container).getVisibility());
        waitFor(() -> shows(main.getDialogRouterFragment(), OnboardingFragment.class));

        main.findViewById(R.id.btn_maybe_later).performClick();
        waitFor(() -> shows(main.getRouterFragment(), PublicationsFragment.class));
        assertFalse("onboarding closed", shows(main.getDialogRouterFragment(), OnboardingFragment.class));
        assertFalse("splash closed", shows(main.getDialogRouterFragment(), SplashFragment2.class));
        assertFalse("maybe later is not a pass", app.di2.AppComponent2.getInstance().getUserSettings().isOnboardingPassed());
        assertTrue("the navigation bar shows", main.findViewById(R.id.navigation_bar_container).isShown());
        assertEquals(4, ((android.view.ViewGroup) main.findViewById(R.id.navigation_bar)).getChildCount());
    }

    /** Starts the app and goes past onboarding to the home screen, as a first-time user does. */
    public static Main openHome() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> shows(main.getDialogRouterFragment(), OnboardingFragment.class));
        main.findViewById(R.id.btn_maybe_later).performClick();
        waitFor(() -> shows(main.getRouterFragment(), PublicationsFragment.class));
        return main;
    }

    /** Runs the main looper, with real time for the app's background requests, until done. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 90_000;
        for (int i = 0; (i < 400 || System.currentTimeMillis() < end) && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static boolean shows(RouterFragment router, Class<?> screen) {
        for (Fragment f : router.getChildFragmentManager().getFragments()) {
            if (screen.isInstance(f) && f.isVisible()) return true;
        }
        return false;
    }
}
