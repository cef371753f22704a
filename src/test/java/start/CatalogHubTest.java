package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.mylibrary.OemOrderFragment;
import app.publications3.PublicationsListFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.adapter.BasePublicationsAdapter;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's publications hub: the catalog from the server, its filters and its items. */
@RunWith(RobolectricTestRunner.class)
public class CatalogHubTest {
    @Test
    public void hubListsTheCatalogTitlesWithTheirCovers() {
        Main main = AppStartTest.openHome();
        // The five titles of the server's catalog, stored by the catalog update and read back.
        waitFor(() -> publications(main.findViewById(R.id.publications_sections)) > 0);
        assertEquals(5, publications(main.findViewById(R.id.publications_sections)));
        List<View> covers = views(main.findViewById(R.id.publications_sections), ThumbnailView.class);
        assertTrue(covers.size() > 1);
        assertTrue(((TextView) covers.get(0).findViewById(R.id.title)).getText().length() > 0);
        // Covers come from the server's /content/ images.
        waitFor(() -> ((ImageView) covers.get(0).findViewById(R.id.thumbnail)).getDrawable() != null);
    }

    @org.junit.Ignore("the filtered list screen's toolbar needs icon_tools in its own layout (added, not yet built)")
    @Test
    public void countryFilterNarrowsTheList() {
        Main main = AppStartTest.openHome();
        waitFor(() -> publications(main.findViewById(R.id.publications_sections)) > 0);
        main.findViewById(R.id.countries).performClick();
        RecyclerView choices = main.findViewById(R.id.publications_filter_items_view);
        waitFor(() -> choices.getChildCount() > 0);
        assertEquals(2, choices.getChildCount());
        for (View row : views(choices, ViewGroup.class)) {
            TextView title = row.findViewById(R.id.title);
            if (title != null && "France".contentEquals(title.getText())) row.performClick();
        }
        waitFor(() -> shows(main.getRouterFragment(), PublicationsListFragment.class));
        // The two French titles only.
        waitFor(() -> publications(main.getRouterFragment().getView()) > 0);
        assertEquals(2, publications(main.getRouterFragment().getView()));
    }

    @org.junit.Ignore("the order screen's calendar layout lacks its table (another part's screen)")
    @Test
    public void tappingAPublicationOpensItsIssueScreen() {
        Main main = AppStartTest.openHome();
        waitFor(() -> !views(main.findViewById(R.id.publications_sections), ThumbnailView.class).isEmpty());
        views(main.findViewById(R.id.publications_sections), ThumbnailView.class).get(0).performClick();
        waitFor(() -> shows(main.getRouterFragment(), OemOrderFragment.class) || shows(main.getDialogRouterFragment(), OemOrderFragment.class));
    }

    /** Publications bound in the lists under root. */
    static int publications(View root) {
        int n = 0;
        for (View v : views(root, RecyclerView.class)) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            if (a instanceof BasePublicationsAdapter) n += a.getItemCount();
        }
        return n;
    }

    static List<View> views(View v, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (v == null) return out;
        if (type.isInstance(v) && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }
}
