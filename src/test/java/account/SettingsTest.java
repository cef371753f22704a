/*
 * Sets feature flags on the live app configuration so the optional switches exist, opens Settings
 * from More, and clicks each switch in SWITCHES once. After each click, the checkbox's new state
 * must equal the boolean stored under the matching KEYS entry. A second opening of the screen must
 * show every switch in that state. Other settings tests also use open to reach Settings, passing
 * the previous view to get a fresh one.
 */
package account;

import static org.junit.Assert.assertEquals;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import app.config2.AppConfig;
import app.di2.AppComponent2;
import app.more.MoreFragment;
import app.settings.ui.SettingsFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppStartTest;
import start.MoreTest;

/** Each settings switch flipped is stored, and the settings screen opened again shows it flipped. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Pairs of section id and item id; entry i is checked against KEYS[i], so both arrays must
     * keep the same length and order.
     */
    private static final int[][] SWITCHES = {{R.id.accountSection, R.id.fourthItem}, {R.id.accountSection, R.id.secondItem}, {R.id.privacySection, R.id.firstItem},
            {R.id.privacySection, R.id.secondItem}, {R.id.privacySection, R.id.fifthItem},
            {R.id.privacySection, R.id.fourthItem}, {R.id.privacySection, R.id.seventhItem}};
    /**
     * smart_zoom is listed at index 0 and again at 4, so those two switches are each checked
     * against the same key.
     */
    private static final String[] KEYS = {"smart_zoom", "data_access_wifi", "single_tap_zoom", "show_highlight_full_screen", "smart_zoom",
            "new_article_view", "use_local_tts"};

    @Test
    public void switchesAreStoredAndShownAgain() {
        Main main = AppStartTest.openHome();
        AppConfig config = AppComponent2.getInstance().getAppConfiguration(); // shows smart flow and TTS
        // The chained assignment sets both fields to true; this is done before open so the screen
        // is built with them.
        config.featureFlags.isTrialExpired = config.featureFlags.newArticleView = true;
        config.settingsOption.isRadioSupport = config.settingsOption.isLocalTTSAvailable = true;
        MoreFragment more = MoreTest.openMore(main);
        SharedPreferences prefs = main.getSharedPreferences("PressReader", 0);
        View screen = open(main, more, null);
        // Records each switch's state after its click, so the reopened screen is compared with
        // what was stored, whichever way each switch started.
        boolean[] flipped = new boolean[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            CheckBox box = box(screen, i);
            box.performClick();
            flipped[i] = box.isChecked();
            // The default is the opposite of the checkbox state, so a key the click never wrote
            // fails; the key name is the failure message.
            assertEquals(KEYS[i], flipped[i], prefs.getBoolean(KEYS[i], !flipped[i]));
        }
        View again = open(main, more, screen);
        for (int i = 0; i < KEYS.length; i++) assertEquals(KEYS[i], flipped[i], box(again, i).isChecked());
    }

    /**
     * Clicks More's settings button and waits for a SettingsFragment on More's child router whose
     * view differs from old and already holds privacySection. Pass null on the first opening and
     * the previous view to demand a rebuilt screen; returns the new view.
     */
    static View open(Main main, MoreFragment more, View old) {
        main.findViewById(R.id.button_settings).performClick();
        waitFor(() -> shows(more.getChildRouterFragment(), SettingsFragment.class)
                && more.getChildRouterFragment().getTopBaseFragment().getView() != old
                && more.getChildRouterFragment().getTopBaseFragment().getView().findViewById(R.id.privacySection) != null);
        return more.getChildRouterFragment().getTopBaseFragment().getView();
    }

    /**
     * Finds item i's checkbox in the given screen each call, so the same index works on both the
     * old and the reopened view.
     */
    private static CheckBox box(View screen, int i) {
        return screen.findViewById(SWITCHES[i][0]).findViewById(SWITCHES[i][1]).findViewById(R.id.checkbox);
    }
}
