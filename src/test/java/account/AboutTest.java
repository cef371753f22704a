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

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutShowsTheAppsVersion() throws Exception {
        Main main = AppStartTest.openHome();
        main.findViewById(R.id.navigation_bar).findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        waitFor(() -> shows(main.getRouterFragment(), MoreFragment.class));
        MoreFragment more = (MoreFragment) main.getRouterFragment().getTopBaseFragment();
        main.findViewById(R.id.button_about).performClick();
        waitFor(() -> shows(more.getChildRouterFragment(), AboutFragment.class));
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        TextView label = main.findViewById(R.id.tv_version);
        waitFor(() -> label.isShown() && label.getText().toString().equals(main.getString(R.string.pref_version) + " " + version));
    }
}
