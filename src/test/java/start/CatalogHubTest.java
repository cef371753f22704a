package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.adapter.BasePublicationsAdapter;
import com.evsanor.pressreader.android.publications.view.PublicationsFeaturedView;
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
        covers.removeIf(CatalogHubTest::featured);
        assertTrue(covers.size() > 1);
        assertTrue(((TextView) covers.get(0).findViewById(R.id.title)).getText().length() > 0);
        // Covers come from the server's /content/ images.
        waitFor(() -> ((ImageView) covers.get(0).findViewById(R.id.thumbnail)).getDrawable() != null);
    }

    /** Publications bound in the lists under root. */
    static int publications(View root) {
        int n = 0;
        for (View v : views(root, RecyclerView.class)) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            if (a instanceof BasePublicationsAdapter && !featured(v)) n += a.getItemCount();
        }
        return n;
    }

    /** Whether v is in the hub's featured section (FeaturedSectionTest), not in the catalog's lists. */
    static boolean featured(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) if (p instanceof PublicationsFeaturedView) return true;
        return false;
    }

    /** Whether covers show under root, each with its image loaded. */
    public static boolean coversLoaded(View root) {
        List<View> covers = views(root, ThumbnailView.class);
        return !covers.isEmpty() && covers.stream().allMatch(c -> ((ImageView) c.findViewById(R.id.thumbnail)).getDrawable() != null);
    }

    /** The shown views of a type under v: the tests' one view walker. */
    public static List<View> views(View v, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (v == null) return out;
        if (type.isInstance(v) && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }
}
