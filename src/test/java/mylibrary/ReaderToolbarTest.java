package mylibrary;

import static mylibrary.PageViewTest.openReader;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.view.View;
import app.article5.Article;
import app.bookmarks.RalraRoTextViewFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader's toolbar: the text-mode switch opens the articles as text, the first article's title shown; back leaves it, then the reader. */
@RunWith(RobolectricTestRunner.class)
public class ReaderToolbarTest {
    @Test
    public void textModeOpensTheArticleTextViewAndBackClosesTheReader() {
        NewspaperView reader = openReader();
        waitFor(() -> reader.getCurrentRenderView().getCurrentPage().articles != null);
        Article first = reader.getCurrentRenderView().getCurrentPage().articles.get(0);
        reader.pageToolbar.findViewById(R.id.tools_switch_to_sf).performClick();
        waitFor(() -> shows(reader.routerFragment, RalraRoTextViewFragment.class));
        View text = reader.routerFragment.getTopBaseFragment().getView();
        ArrayList<View> titles = new ArrayList<>();
        waitFor(() -> {
            text.findViewsWithText(titles, first.getTitle(true).text, View.FIND_VIEWS_WITH_TEXT);
            return titles.stream().anyMatch(View::isShown);
        });
        reader.onBackPressed();
        waitFor(() -> !reader.routerFragment.hasFragments());
        assertFalse(reader.isFinishing());
        reader.pageToolbar.findViewById(R.id.back).performClick();
        assertTrue(reader.isFinishing());
    }
}
