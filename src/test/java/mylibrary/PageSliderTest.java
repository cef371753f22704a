package mylibrary;

import static mylibrary.PageViewTest.openReader;
import static mylibrary.PageViewTest.page;
import static start.AppStartTest.waitFor;
import static start.CatalogHubTest.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader's page slider shows the page thumbnails; tapping one turns the reader to that page. */
@RunWith(RobolectricTestRunner.class)
public class PageSliderTest {
    static PageSliderPageView thumbnail(NewspaperView reader, int number) {
        for (View v : views(reader.pageSliderCompact, PageSliderPageView.class)) {
            PageSliderPageView t = (PageSliderPageView) v;
            if (t.page.number == number && t.previewImage.getDrawable() instanceof BitmapDrawable) return t;
        }
        return null;
    }

    @Test
    public void sliderShowsThumbnailsAndJumpsToThePagePicked() {
        NewspaperView reader = openReader();
        waitFor(() -> thumbnail(reader, 1) != null && thumbnail(reader, 3) != null);
        thumbnail(reader, 3).performClick();
        waitFor(() -> page(reader) == 3);
    }
}
