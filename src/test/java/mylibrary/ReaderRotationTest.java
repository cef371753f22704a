package mylibrary;

import static mylibrary.PageViewTest.openReader;
import static mylibrary.PageViewTest.page;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.waitFor;

import android.view.View;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rotation on a phone: landscape keeps the single page and shows the page-mode button; once the reader picks
 * the double page for the title, landscape shows the double page view and portrait the single page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderRotationTest {
    static NewspaperView rotate(String orientation) {
        RuntimeEnvironment.setQualifiers("+" + orientation);
        NewspaperView reader = PageViewTest.reader.configurationChange().get();
        waitFor(() -> page(reader) >= 1);
        return reader;
    }

    @Test
    public void rotationSwitchesBetweenSingleAndDoublePage() {
        openReader();
        NewspaperView land = rotate("land");
        assertTrue(land.isSinglePageMode() && land.pageToolbar.pageModeButton.getVisibility() == View.VISIBLE);
        land.pageToolbar.pageModeButton.performClick();
        waitFor(() -> land.getCurrentRenderView() instanceof DoublePageNewspaperView);
        NewspaperView port = rotate("port");
        waitFor(port::isSinglePageMode);
        NewspaperView again = rotate("land");
        waitFor(() -> again.getCurrentRenderView() instanceof DoublePageNewspaperView);
    }
}
