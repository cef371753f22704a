package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;
import static start.CatalogHubTest.publications;

import android.view.View;
import android.widget.TextView;
import app.publications3.PublicationsListFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's filters count each language's and country's titles; the country filter opens that country's titles only. */
@RunWith(RobolectricTestRunner.class)
public class CatalogFilterTest {
    @Test
    public void countryFilterNarrowsTheList() {
        Main main = AppStartTest.openHome();
        // The server's three English and two French titles, counted in the languages panel.
        View languages = openPanel(main, R.id.languages, "French");
        assertEquals("3", count(titled(languages, "English")));
        assertEquals("2", count(titled(languages, "French")));
        pickFrance(main);
        View list = main.findViewById(R.id.publications_list_view);
        // The two French titles of the server's five, shown below the list's toolbar.
        waitFor(() -> publications(list) > 0);
        assertEquals(2, publications(list));
        // Their covers load from the server's thumbnail URL, as in the hub.
        waitFor(() -> CatalogHubTest.coversLoaded(list));
        assertTrue(list.getHeight() > 0);
    }

    /** Starts the app and picks France in the home screen's country filter. */
    static Main openFilteredList() {
        return pickFrance(AppStartTest.openHome());
    }

    /** Picks France, counted with its two titles, in the home screen's country filter. */
    static Main pickFrance(Main main) {
        View choices = openPanel(main, R.id.countries, "France");
        assertEquals("2", count(titled(choices, "France")));
        titled(choices, "France").performClick();
        waitFor(() -> shows(main.getRouterFragment(), PublicationsListFragment.class));
        return main;
    }

    /** Opens the home screen's filter panel of the given button once the hub is filled; returns its choices once the row titled text shows. */
    static View openPanel(Main main, int button, String text) {
        waitFor(() -> publications(main.findViewById(R.id.publications_sections)) > 0);
        main.findViewById(button).performClick();
        View choices = main.findViewById(R.id.publications_filter_items_view);
        waitFor(() -> titled(choices, text) != null);
        return choices;
    }

    /** The title count a choice row shows. */
    static String count(View row) {
        return ((TextView) row.findViewById(R.id.count)).getText().toString();
    }

    /** The choice row whose title reads text. */
    static View titled(View choices, String text) {
        for (View row : CatalogHubTest.views(choices, android.view.ViewGroup.class)) {
            TextView title = row.findViewById(R.id.title);
            if (row.getParent() == choices && title != null && text.contentEquals(title.getText())) return row;
        }
        return null;
    }
}
