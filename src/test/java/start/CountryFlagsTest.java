package start;

import static start.AppStartTest.waitFor;
import static start.CatalogHubTest.publications;

import android.view.View;
import android.widget.ImageView;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's Countries panel shows each country's flag, which Glide loads through the app's Glide module. */
@RunWith(RobolectricTestRunner.class)
public class CountryFlagsTest {
    @Test
    public void countriesPanelShowsTheFlags() {
        Main main = AppStartTest.openHome();
        waitFor(() -> publications(main.findViewById(R.id.publications_sections)) > 0);
        main.findViewById(R.id.countries).performClick();
        View choices = main.findViewById(R.id.publications_filter_items_view);
        waitFor(() -> CatalogFilterTest.titled(choices, "France") != null);
        ImageView flag = CatalogFilterTest.titled(choices, "France").findViewById(R.id.flag);
        // Without a loader for RxUrlLoadModel the request fails and the flag stays empty.
        waitFor(() -> flag.getDrawable() != null);
    }
}
