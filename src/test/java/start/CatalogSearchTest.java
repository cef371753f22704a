package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;
import static start.CatalogHubTest.publications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.search2.PublicationsSearchFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The catalog toolbar's search finds publications by name, within the list it was opened from. */
@RunWith(RobolectricTestRunner.class)
public class CatalogSearchTest {
    @Test
    public void searchFindsPublicationsByName() {
        Main main = CatalogFilterTest.openFilteredList();
        View icon = main.findViewById(R.id.publications_list_toolbar).findViewById(R.id.icon_search);
        // The icon answers once the toolbar is bound to the loaded filters.
        waitFor(icon::hasOnClickListeners);
        icon.performClick();
        waitFor(() -> shows(main.getRouterFragment(), PublicationsSearchFragment.class));
        SearchView search = main.findViewById(R.id.search_search);
        View results = main.findViewById(R.id.search_publications_view);

        search.searchEdit.setText("journal");
        waitFor(() -> publications(results) == 1 && !CatalogHubTest.views(results, ThumbnailView.class).isEmpty());
        TextView title = CatalogHubTest.views(results, ThumbnailView.class).get(0).findViewById(R.id.title);
        assertEquals("Journal du Val", title.getText().toString());
        // Its cover comes from the server's /content/ images.
        waitFor(() -> ((ImageView) CatalogHubTest.views(results, ThumbnailView.class).get(0).findViewById(R.id.thumbnail)).getDrawable() != null);
        // A name with no French title finds nothing.
        search.searchEdit.setText("ledger");
        waitFor(() -> publications(results) == 0);
        // The back arrow first clears the shown results, then leaves the search.
        search.searchBackParent.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(shows(main.getRouterFragment(), PublicationsSearchFragment.class));
        search.searchBackParent.performClick();
        waitFor(() -> !shows(main.getRouterFragment(), PublicationsSearchFragment.class));
    }
}
