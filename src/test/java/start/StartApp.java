package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (build/start.sh), not a test of the suite: launches the launcher activity under
 * Robolectric, lets it run, prints which screen shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static final String MAIN = "com.evsanor.pressreader.android.oem.Main";

    // The app (TestApp, the manifest's App as Robolectric runs it) talks to the local server
    // stand-in (stubs/server), started before App.onCreate.
    @Test
    public void start() throws Exception {
        Class<? extends Activity> main;
        try {
            main = Class.forName(MAIN).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("START: the launcher activity " + MAIN + " is not in the build yet"
                    + " (it is on build/excluded.txt), so the app can't start. Application: "
                    + org.robolectric.RuntimeEnvironment.getApplication().getClass().getName());
            return;
        }
        // Past onboarding with its "maybe later" button, as a first-time user does.
        Activity activity = AppStartTest.openHome();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Glide decodes the covers on its own threads: give them real time, a few seconds at most,
        // until the covers that show have their images.
        View root = activity.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 5_000; System.currentTimeMillis() < end && !CatalogHubTest.coversLoaded(root); ) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        System.out.println("START: activity " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            print(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "");
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("start.screenshot", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: screenshot " + path);
    }

    private static void print(java.util.List<Fragment> fragments, String indent) {
        for (Fragment f : fragments) {
            System.out.println("START: " + indent + "fragment " + f.getClass().getName() + (f.isVisible() ? " (visible)" : ""));
            print(f.getChildFragmentManager().getFragments(), indent + "  ");
        }
    }
}
