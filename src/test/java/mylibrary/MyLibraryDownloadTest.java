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

import app.di2.AppComponent2;
import app.search.SearchDatabase;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyLibraryDownloadTest {
    @Test
    public void downloadFetchesTheIssueAndMarksItReady() {
        onWifi(true);
        Main main = openLibrary();
        grant("nhrd");
        sync();
        waitFor(() -> item("nhrd") != null && item("nhrd").isDownloadAllowed());
        assertTrue("its files are on the device", item("nhrd").getDataDir().exists());
        waitFor(() -> listShows(main, "Northern Herald"));
        // Indexed for search once, however many times its completion indexes it.
        SearchDatabase index = AppComponent2.getInstance().getSearchDatabase();
        String count = "SELECT count(*) AS n FROM full_text_search";
        String rows;
        synchronized (index) { rows = index.queryRows(count, 0).toString(); }
        index.indexIssue(item("nhrd"));
        synchronized (index) { assertEquals(rows, index.queryRows(count, 0).toString()); }
    }
}
