package mylibrary;

import static mylibrary.PageViewTest.openReader;
import static org.junit.Assert.assertEquals;
import static start.AppStartTest.waitFor;

import android.view.View;
import app.di2.AppComponent2;
import com.evsanor.pressreader.android.NewspaperView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the reader's full-screen setting on, the reader hides its controls a while after the issue opens. */
@RunWith(RobolectricTestRunner.class)
public class ReaderControlsTest {
    @Test
    public void fullScreenReaderHidesItsControlsAfterTheTimeout() {
        AppComponent2.getInstance().getUserSettings().setFullScreen(true);
        NewspaperView reader = openReader();
        waitFor(() -> reader.pageToolbar.getVisibility() == View.INVISIBLE);
        assertEquals(View.GONE, reader.toolbar.getVisibility());
    }
}
