/*
 * Supplies openOrder, order and the cover and calendar lookups for order-screen tests, and checks
 * the screen itself. openOrder taps a home-screen cover by its exact title and returns the
 * OemOrderFragment from the dialog router. The test compares the issue date label and the
 * calendar's first issue cell with the view model. It then taps that cell and checks that the
 * selection, the model's issue date and the label agree with it.
 */
package order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import app.mylibrary.OemOrderFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppStartTest;
import start.CatalogHubTest;

/** A publication's order screen from the home screen: its latest issue and the issue calendar. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreenTest {
    /** Taps the cover titled title on the home screen and waits for its order screen. */
    static OemOrderFragment openOrder(Main main, String title) {
        waitFor(() -> cover(main, title) != null);
        cover(main, title).performClick();
        waitFor(() -> shows(main.getDialogRouterFragment(), OemOrderFragment.class));
        // shows only confirms the fragment is present, so the router's children are scanned to
        // return the first OemOrderFragment itself.
        for (androidx.fragment.app.Fragment f : main.getDialogRouterFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof OemOrderFragment) return (OemOrderFragment) f;
        }
        // Reached only when no OemOrderFragment is left among the router's children after the
        // wait.
        throw new AssertionError();
    }

    /** Opens the title's order screen and taps order once its issue is loaded. */
    static void order(Main main, String title) {
        openOrder(main, title);
        waitFor(() -> main.findViewById(R.id.order_btn_ok).isEnabled());
        main.findViewById(R.id.order_btn_ok).performClick();
    }

    static View cover(Main main, String title) {
        for (View v : CatalogHubTest.views(main.findViewById(R.id.publications_sections), ThumbnailView.class)) {
            // Titles are compared exactly; the first match wins, and null means no such cover is
            // shown yet.
            if (title.equals(((TextView) v.findViewById(R.id.title)).getText().toString())) return v;
        }
        return null;
    }

    /** The calendar's first day cell that has an issue. */
    static TextView issueDay(Main main) {
        TableLayout t = (TableLayout) ((ViewSwitcher) main.findViewById(R.id.order_calendar_switcher)).getCurrentView();
        // Only enabled cells tagged with a Date count, so other cells are skipped; the first in
        // CatalogHubTest.views order is returned.
        for (View v : CatalogHubTest.views(t, TextView.class)) if (v.isEnabled() && v.getTag() instanceof Date) return (TextView) v;
        return null;
    }

    @Test
    public void orderScreenShowsTheLatestIssueAndPicksItInTheCalendar() {
        Main main = AppStartTest.openHome();
        OemOrderFragment order = openOrder(main, "Midland Weekly Ledger");
        TextView date = main.findViewById(R.id.issue_date);
        // Waits for both the date label and an issue cell, since the asserts below read the two
        // together.
        waitFor(() -> date.getText().length() > 0 && issueDay(main) != null);
        assertEquals(order.getViewModel().formatIssueDate(), date.getText().toString());
        TextView day = issueDay(main);
        // The first issue cell's tag is the loaded issue's date.
        assertEquals(order.getViewModel().getResult().date.issueDate, day.getTag());
        assertTrue(main.findViewById(R.id.order_btn_ok).isEnabled());

        day.performClick();
        // issueDay is looked up again on each poll rather than reusing day, and must report itself
        // selected.
        waitFor(() -> issueDay(main) != null && issueDay(main).isSelected());
        // The tap is expected to make the tapped day's date the model's issue date.
        assertEquals(day.getTag(), order.getViewModel().getNewspaper().issueDate);
        assertEquals(order.getViewModel().formatIssueDate(), date.getText().toString());
    }
}
