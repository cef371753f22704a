package start;

import static start.AppStartTest.waitFor;

import android.view.View;
import android.widget.ImageView;
import com.evsanor.gazette.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's Countries panel shows each country's flag, which Glide loads through the app's Glide module. */
@RunWith(RobolectricTestRunner.class)
public class CountryFlagsTest {
    @Test
    public void countriesPanelShowsTheFlags() {
        View choices = CatalogFilterTest.openPanel(AppStartTest.openHome(), R.id.countries, "France");
        ImageView flag = CatalogFilterTest.titled(choices, "France").findViewById(R.id.flag);
        // Without a loader for RxUrlLoadModel the request fails and the flag stays empty.
        waitFor(() -> flag.getDrawable() != null);
    }
}
