package mylibrary;

import static mylibrary.PageViewTest.openReader;
import static org.junit.Assert.assertSame;
import static start.AppStartTest.waitFor;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import app.article4.SmartPopupWindow;
import app.article5.Article;
import app.article5.IntRect;
import app.article5.Page;
import app.menu.MenuItem2;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The layout (the server's layout archive) gives page 1 its articles; pressing one's region offers it, Text view opens it. */
@RunWith(RobolectricTestRunner.class)
public class ArticleRegionTest {
    @Test
    public void pressingAnArticlesRegionOpensThatArticle() {
        NewspaperView reader = openReader();
        BaseRenderView view = reader.getCurrentRenderView();
        waitFor(() -> view.getCurrentPage().articles != null);
        Page page = view.getCurrentPage();
        Article second = page.articles.get(1);
        IntRect r = (IntRect) second.rects.get(0);
        // The page is drawn whole and centred: page units to screen points.
        float zoom = Math.min(view.getWidth() / (float) page.bounds.width, view.getHeight() / (float) page.bounds.height);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + (view.getHeight() - page.bounds.height * zoom) / 2 + (r.top + r.height / 2f) * zoom;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        waitFor(() -> reader.actionPopup instanceof SmartPopupWindow && ((SmartPopupWindow) reader.actionPopup).isShowing());
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));

        ListView menu = (ListView) ((SmartPopupWindow) reader.actionPopup).getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (reader.getString(R.string.text_view).equals(((MenuItem2) menu.getAdapter().getItem(i)).title)) menu.getChildAt(i).performClick();
        }
        waitFor(() -> reader.routerFragment.hasFragments());
        assertSame(second, reader.routerFragment.getViewModel().getCurrentArticle());
    }
}
