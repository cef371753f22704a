package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.Main;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app's start: App.onCreate against the local server, then the launcher activity shows a screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsAndTheLauncherShowsAScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The first screen (the splash) shows in the dialog router, over the main one.
        Fragment shown = null;
        for (Fragment f : main.getDialogRouterFragment().getChildFragmentManager().getFragments()) {
            if (f.isVisible()) shown = f;
        }
        assertNotNull("no screen shows", shown);
    }
}
