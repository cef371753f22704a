package start;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import app.mylibrary.SplashFragment2;
import app.onboarding2.OnboardingFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.Main;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app's start: App.onCreate against the local server, the launcher shows the splash, then onboarding. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsTheSplashThenOnboarding() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        // The first screens show in the dialog router, over the main one.
        assertTrue("the splash shows", shows(main, SplashFragment2.class));
        main.findViewById(R.id.splash_try_for_free).performClick();
        idle();
        assertTrue("onboarding shows", shows(main, OnboardingFragment.class));
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static boolean shows(Main main, Class<?> screen) {
        for (Fragment f : main.getDialogRouterFragment().getChildFragmentManager().getFragments()) {
            if (screen.isInstance(f) && f.isVisible()) return true;
        }
        return false;
    }
}
