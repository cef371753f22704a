/*
 * Walks one bookmark through its collections in the bookmark dialog. openArticle signs in, opens
 * the home feed's first article and moves the pager to its second page, where the toolbar's
 * bookmark icon is shown. open clicks that icon and waits for the dialog's rows to match an
 * expected string. save presses a button and waits for the article's content ids to equal a set.
 * name enters a collection name and waits for the rows. rows and row read the dialog's checkboxes
 * and their parent rows. The test depends on article being set before open or save runs.
 */
package bookmarks;

import static org.junit.Assert.assertEquals;
import static start.AppStartTest.waitFor;
import static start.CatalogHubTest.views;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.article2.ArticleFragment;
import app.home2.HomeFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import dialogs.BookmarkEditDialog;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A signed-in reader bookmarks an article from its toolbar, renames and moves it, and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
    ArticleFragment article;

    /** Signs in and opens the feed's first article as text, showing its second page. */
    public static ArticleFragment openArticle() {
        RouterFragment r = account.SignInTest.openMoreSignedIn().getRouterFragment();
        r.requireActivity().findViewById(R.id.tab_local_store).findViewById(R.id.root_view).performClick();
        // The first article position rises above zero only once the feed has article rows, so the
        // click below has a target.
        waitFor(() -> r.getTopBaseFragment() instanceof HomeFragment && ((HomeFragment) r.getTopBaseFragment()).getAdapter().getFirstArticlePosition() > 0);
        HomeFragment home = (HomeFragment) r.getTopBaseFragment();
        RecyclerView list = home.requireView().findViewById(R.id.recycler_view);
        int at = home.getAdapter().getFirstArticlePosition();
        list.scrollToPosition(at);
        // scrollToPosition lays out later, so the view holder exists only once that row is bound.
        waitFor(() -> list.findViewHolderForAdapterPosition(at) != null);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        waitFor(() -> r.getTopBaseFragment() instanceof ArticleFragment && ((ArticleFragment) r.getTopBaseFragment()).getViewModel().getArticles().size() > 1);
        ArticleFragment a = (ArticleFragment) r.getTopBaseFragment();
        ((androidx.viewpager2.widget.ViewPager2) a.requireView().findViewById(R.id.pager)).setCurrentItem(1, false);
        waitFor(() -> a.requireView().findViewById(R.id.tools_bookmark_icon).isShown());
        return a;
    }

    /** The dialog's collections as "name count" with + when chosen. */
    static String rows(Dialog d) {
        // Each row adds "name count" plus "+ " when ticked or " " otherwise. For example: "Read
        // later 1+ Sport 1+ ". The trailing space is part of every comparison.
        String s = "";
        for (View c : views(d.findViewById(R.id.bookmarks), CheckBox.class)) {
            // The checkbox's parent is the row view that holds the name and count labels.
            View r = (View) c.getParent();
            s += ((TextView) r.findViewById(R.id.label_name)).getText() + " " + ((TextView) r.findViewById(R.id.amount)).getText() + (((CheckBox) c).isChecked() ? "+ " : " ");
        }
        return s;
    }

    static View row(Dialog d, String name, int id) {
        for (View c : views(d.findViewById(R.id.bookmarks), CheckBox.class)) {
            View r = (View) c.getParent();
            if (((TextView) r.findViewById(R.id.label_name)).getText().toString().equals(name)) return r.findViewById(id);
        }
        // Fails the test with the collection name when no row carries it.
        throw new AssertionError(name);
    }

    BookmarkEditDialog open(String rows) {
        article.requireView().findViewById(R.id.tools_bookmark_icon).performClick();
        BookmarkEditDialog d = (BookmarkEditDialog) ShadowDialog.getLatestDialog();
        // Matching the whole rows string checks names, counts and ticks together, and waits until
        // the dialog has loaded them.
        waitFor(() -> rows(d).equals(rows));
        return d;
    }

    void save(View button, Set<String> ids) {
        button.performClick();
        // Equality, not containment, so an id left over in a collection also keeps the wait going.
        waitFor(() -> article.getViewModel().getArticle().contentIds.equals(ids));
    }

    void name(BookmarkEditDialog d, String name, String rows) {
        d.labelNameLayout.getEditText().setText(name);
        // The same button creates a new collection or renames the one being edited. The waited
        // rows show which happened.
        d.findViewById(R.id.create_label_button).performClick();
        waitFor(() -> rows(d).equals(rows));
    }

    @Test
    public void bookmarkRenameMoveDelete() {
        article = openArticle();
        // Into read later (chosen first) and a new collection.
        BookmarkEditDialog d = open("Read later 0+ ");
        ((RecyclerView) d.findViewById(R.id.bookmarks)).getChildAt(0).performClick();
        // The new collection appears unticked with zero entries.
        name(d, "Sport", "Read later 0+ Sport 0 ");
        row(d, "Sport", R.id.selection).performClick();
        // Ticking Sport, then Done, puts the article into readlater and the collection expected
        // under id c1.
        save(d.findViewById(R.id.dialog_done), Set.of("readlater", "c1"));
        // Rename, then move out of read later.
        d = open("Read later 1+ Sport 1+ ");
        // more opens the editor filled with the collection's current name.
        row(d, "Sport", R.id.more).performClick();
        assertEquals("Sport", d.labelNameLayout.getEditText().getText().toString());
        name(d, "Sports", "Read later 1+ Sports 1+ ");
        // Unticking read later leaves only the renamed collection in the saved set.
        row(d, "Read later", R.id.selection).performClick();
        save(d.findViewById(R.id.dialog_done), Set.of("c1"));
        // Delete: the bookmark leaves every collection.
        d = open("Read later 0 Sports 1+ ");
        // The deletion view clears every collection, so the content ids become empty.
        save(d.findViewById(R.id.bookmark_deletetion_view), Set.of());
        // After deletion both counts drop to zero, and read later is ticked again as on first
        // open.
        open("Read later 0+ Sports 0 ");
    }
}
