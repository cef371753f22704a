/*
 * Bookmarks an article into read later, then finds it in My library. It opens a signed-in article
 * through BookmarkTest, clicks the toolbar's bookmark icon and confirms the dialog. It waits until
 * the article's content ids include readlater, then switches to the My library tab. The test
 * passes once some TextView in the library's list shows the title captured before saving.
 */
package bookmarks;

import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;
import static start.CatalogHubTest.views;

import android.view.View;
import android.widget.TextView;
import app.article2.ArticleFragment;
import app.mylibrary.MyLibraryFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import dialogs.BookmarkEditDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An article saved to read later from its toolbar shows under My library's saved articles. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkListTest {
    @Test
    public void savedArticleListed() {
        ArticleFragment a = BookmarkTest.openArticle();
        // The title is read before saving so the library list can be matched against the exact
        // text.
        String title = a.getViewModel().getArticle().getTitle(true).text;
        a.requireView().findViewById(R.id.tools_bookmark_icon).performClick();
        BookmarkEditDialog d = (BookmarkEditDialog) ShadowDialog.getLatestDialog();
        // Read later is the only collection, with zero entries and already ticked, in the rows
        // format "name count" plus "+".
        waitFor(() -> BookmarkTest.rows(d).equals("Read later 0+ "));
        d.findViewById(R.id.dialog_done).performClick();
        // Waiting for the saved content id makes sure the save has finished before the tab
        // changes.
        waitFor(() -> a.getViewModel().getArticle().contentIds.contains("readlater"));
        Main main = (Main) a.requireActivity();
        main.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        waitFor(() -> shows(main.getRouterFragment(), MyLibraryFragment.class));
        View list = main.getRouterFragment().getTopBaseFragment().requireView().findViewById(R.id.recycler_view);
        // The list fills asynchronously, so the test polls until any TextView shows the saved
        // title.
        waitFor(() -> views(list, TextView.class).stream().anyMatch(t -> title.equals(((TextView) t).getText().toString())));
    }
}
