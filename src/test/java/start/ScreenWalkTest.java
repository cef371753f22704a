package start;

import static org.junit.Assert.assertTrue;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import app.home2.HomeFragment;
import app.more.MoreFragment;
import app.mylibrary.MyLibraryFragment;
import app.onboarding2.OnboardingFragment;
import app.publications3.PublicationsFragment;
import app.ui.AuthorizationFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * On a phone of 360 by 740 dp, the way in by touch from the start: onboarding, the bar's tabs and the
 * sign-in form. Each control on the way has a size, lies on the screen and takes the touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    @Test
    public void eachControlOnTheWayInTakesATouch() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> shows(main.getDialogRouterFragment(), OnboardingFragment.class));
        placed(main.findViewById(R.id.btn_onboarding_intro_choose));
        tap(main.findViewById(R.id.btn_maybe_later));
        waitFor(() -> shows(main.getRouterFragment(), PublicationsFragment.class));
        for (int id : new int[] {R.id.categories, R.id.countries, R.id.languages}) placed(main.findViewById(id));

        tab(main, R.id.tab_local_store, HomeFragment.class);
        tab(main, R.id.tab_home, PublicationsFragment.class);
        tab(main, R.id.tab_my_library, MyLibraryFragment.class);
        tab(main, R.id.tab_more, MoreFragment.class);
        for (int id : new int[] {R.id.button_settings, R.id.button_feedback, R.id.button_about}) placed(main.findViewById(id));
        MoreFragment more = (MoreFragment) main.getRouterFragment().getTopBaseFragment();
        tap(main.findViewById(R.id.sign_in_button));
        waitFor(() -> shows(more.getChildRouterFragment(), AuthorizationFragment.class));
        // The sign-in screen opens on its choices; the first one, by e-mail, shows the form.
        tap(((ViewGroup) main.findViewById(R.id.authorization_onboarding_container)).getChildAt(0));
        for (int id : new int[] {R.id.authorization_password_edit, R.id.authorization_user_name_edit}) {
            tap(main.findViewById(id));
            assertTrue("a touch reaches the field", main.findViewById(id).isFocused());
        }
        for (int id : new int[] {R.id.authorization_btn_authorize, R.id.authorization_btn_signup, R.id.authorization_btn_recovery}) {
            placed(main.findViewById(id));
        }
        // The toolbar's back arrow leads from the form back to the choices.
        tap(main.findViewById(R.id.dialog_back));
        waitFor(() -> main.findViewById(R.id.authorization_onboarding).isShown());
    }

    private static void tab(Main main, int button, Class<?> screen) {
        tap(main.findViewById(R.id.navigation_bar).findViewById(button).findViewById(R.id.root_view));
        waitFor(() -> shows(main.getRouterFragment(), screen));
    }

    /** The view shows with a size, inside its window; only a tap finds one that another view covers. */
    static void placed(View v) {
        ShadowLooper.idleMainLooper();
        String name = v.toString();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        assertTrue(name + " shows", v.isShown());
        assertTrue(name + " has a size", v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(name + " lies on the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight());
    }

    /** A finger's tap at the view's centre, through the window as the screen hands it on. */
    static void tap(View v) {
        placed(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
