/*
 * Provides openReader and the page helpers that the other reader tests share, and checks page
 * turning and zoom. openReader syncs the issue, taps its row in the library, and builds
 * NewspaperView from the intent that tap recorded. It keeps the controller in the static reader
 * field so later configuration changes reach the same activity. touch synthesises gestures on the
 * current render view, settle waits out any running animation, and page reads the current page
 * number.
 */
package mylibrary;

import static mylibrary.MyLibraryTest.grant;
import static mylibrary.MyLibraryTest.item;
import static mylibrary.MyLibraryTest.listShows;
import static mylibrary.MyLibraryTest.onWifi;
import static mylibrary.MyLibraryTest.openLibrary;
import static mylibrary.MyLibraryTest.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.waitFor;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The page view: a downloaded issue opens from My Library at its first page; swipes turn pages, a double tap zooms. */
@RunWith(RobolectricTestRunner.class)
public class PageViewTest {
    static int page(NewspaperView reader) {
        BaseRenderView view = reader.getCurrentRenderView();
        // 0 means no page is current yet, so waits for page 1 or higher treat it as not loaded.
        return view.getCurrentPage() == null ? 0 : view.getCurrentPage().number;
    }

    /** Drags from x0 to x1 across the middle of the page; a tap when the two are equal. */
    static void touch(BaseRenderView view, float x0, float x1, long start) {
        float y = view.getHeight() / 2f;
        // All events share the down time start. Move i of 1..5 lands at x0 + (x1 - x0) * i / 5, 10
        // ms apart, and the up follows at start + 60. For example, a drag from 100 to 900 moves
        // through 260, 420, 580, 740 and 900.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, x1, y, 0));
    }

    static void settle(BaseRenderView view) {
        waitFor(() -> view.getAnimation() == null || view.getAnimation().hasEnded());
    }

    /**
     * Set by openReader; ReaderRotationTest calls configurationChange on it to rotate the same
     * activity.
     */
    static ActivityController<NewspaperView> reader;

    /** Opens the downloaded Northern Herald from My Library in the reader, at its first page. */
    static NewspaperView openReader() {
        onWifi(true);
        Main main = openLibrary();
        grant("nhrd");
        sync();
        // Both conditions must hold before the tap, which is then expected to start the reader
        // activity.
        waitFor(() -> listShows(main, "Northern Herald") && item("nhrd").isDownloadAllowed());
        View list = main.findViewById(R.id.downloads_recycler_view);
        View cell = list.findViewById(R.id.title);
        while (cell.getParent() != list) cell = (View) cell.getParent();
        cell.performClick();
        // Under Robolectric the started activity is only recorded, so the reader is built by hand
        // from that intent.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), intent.getComponent().getClassName());

        reader = Robolectric.buildActivity(NewspaperView.class, intent).setup();
        waitFor(() -> page(reader.get()) == 1);
        return reader.get();
    }

    @Test
    public void issueOpensAtItsFirstPageSwipesTurnPagesAndDoubleTapZooms() {
        NewspaperView reader = openReader();
        BaseRenderView view = reader.getCurrentRenderView();
        int width = view.getWidth();
        // A left-to-right drag on the first page asks for a previous page, and the assertion
        // expects page 1 to stay.
        touch(view, width * 0.1f, width * 0.9f, SystemClock.uptimeMillis());
        settle(view);
        assertEquals("no page before the first", 1, page(reader));
        touch(view, width * 0.9f, width * 0.1f, SystemClock.uptimeMillis());
        waitFor(() -> page(reader) == 2);
        settle(view);
        touch(view, width * 0.1f, width * 0.9f, SystemClock.uptimeMillis());
        waitFor(() -> page(reader) == 1);
        settle(view);

        // The zoom fitted to the page is the baseline. Two taps 150 ms apart form a double tap,
        // which is expected to more than double it.
        float fit = view.zoom;
        long t = SystemClock.uptimeMillis();
        touch(view, width / 2f, width / 2f, t);
        touch(view, width / 2f, width / 2f, t + 150);
        waitFor(() -> view.zoom > fit * 2);
        assertTrue("the page stays", page(reader) == 1);
    }
}
