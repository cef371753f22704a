package start;

import static start.AppStartTest.waitFor;

import android.view.View;
import android.widget.ImageView;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filtered list's covers come from the server's /content/ images, as the hub's do. */
@RunWith(RobolectricTestRunner.class)
public class CatalogListCoversTest {
    @Test
    public void filteredListShowsItsCovers() {
        Main main = CatalogFilterTest.openFilteredList();
        View list = main.findViewById(R.id.publications_list_view);
        waitFor(() -> CatalogHubTest.views(list, ThumbnailView.class).size() == 2);
        List<View> covers = CatalogHubTest.views(list, ThumbnailView.class);
        waitFor(() -> ((ImageView) covers.get(0).findViewById(R.id.thumbnail)).getDrawable() != null
            && ((ImageView) covers.get(1).findViewById(R.id.thumbnail)).getDrawable() != null);
    }
}
