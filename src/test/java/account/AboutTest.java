/*
 * Opens About through More and waits until the version label reads the pref_version string, one
 * space, and the versionName the package manager reports for the app's own package.
 */
package account;

import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.widget.TextView;
import app.about.AboutFragment;
import app.more.MoreFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppStartTest;
import start.MoreTest;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutShowsTheAppsVersion() throws Exception {
        Main main = AppStartTest.openHome();
        MoreFragment more = MoreTest.openMore(main);
        main.findViewById(R.id.button_about).performClick();
        waitFor(() -> shows(more.getChildRouterFragment(), AboutFragment.class));
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        TextView label = main.findViewById(R.id.tv_version);
        // Polled rather than asserted once, so a label filled after the fragment appears still
        // passes; the expected text is the resource string, a single space, then versionName.
        waitFor(() -> label.isShown() && label.getText().toString().equals(main.getString(R.string.pref_version) + " " + version));
    }
}
