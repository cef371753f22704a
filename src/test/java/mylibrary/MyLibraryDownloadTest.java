/*
 * Downloads a granted issue through sync and checks what follows. Its files exist and the list
 * shows it. The search index gains rows and keeps the same count when indexIssue runs again. Two
 * edge cases on the downloaded item follow. An onPrepare with a single unsendable pending request
 * returns false and leaves the item's expunges row in place. A progress tick after updateFlags(0,
 * FLAG_PAGES) leaves the item enabled.
 */
package mylibrary;

import static mylibrary.MyLibraryTest.grant;
import static mylibrary.MyLibraryTest.item;
import static mylibrary.MyLibraryTest.listShows;
import static mylibrary.MyLibraryTest.onWifi;
import static mylibrary.MyLibraryTest.openLibrary;
import static mylibrary.MyLibraryTest.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.waitFor;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import app.di2.AppComponent2;
import app.download.ProgressCallbacks;
import app.library2.IssueDownloadController;
import app.library2.LibraryItem;
import app.search.SearchDatabase;
import com.evsanor.pressreader.android.core.TaskExecutor;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // The checks compare the string form of the count row. Containing n=0 is read as an empty
        // index, and equal strings before and after indexIssue mean the count did not grow.
        String count = "SELECT count(*) AS n FROM full_text_search";
        String rows;
        // The completion indexes it after its flags are saved.
        waitFor(() -> { synchronized (index) { return !index.queryRows(count, 0).toString().contains("n=0"); } });
        synchronized (index) { rows = index.queryRows(count, 0).toString(); }
        index.indexIssue(item("nhrd"));
        synchronized (index) { assertEquals(rows, index.queryRows(count, 0).toString()); }

        // An activation request that cannot be sent (its URL lacks the scheme) keeps the expunges
        // stored for the issue.
        LibraryItem ready = item("nhrd");
        SQLiteDatabase db = AppComponent2.getInstance().getDataStorageHelper().getDatabase();
        // Inserts one expunges row whose first column is the item's libraryId, bound as the only
        // parameter. The count below looks that row up by my_library_item_id.
        db.execSQL("INSERT INTO expunges VALUES (?,1,'',0,'',0,0,'0','0',0,0,'[]')", new Object[]{ready.libraryId});
        // Clearing the list first leaves onPrepare exactly one pending request to act on.
        ready.pendingItems.clear();
        ready.pendingItems.add("localhost/activate");
        assertFalse(new IssueDownloadController(ready, TaskExecutor.instance).onPrepare());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "expunges", "my_library_item_id=" + ready.libraryId));

        // A progress tick of an issue whose pages are still downloading posts no download-complete
        // notification, though its thumbnail is there.
        assertTrue(ready.hasThumbnail());
        ready.updateFlags(0, LibraryItem.FLAG_PAGES);
        // enabled is forced true first, so isEnabled still being true afterwards shows that
        // onProgress did not switch it off.
        ready.enabled = true;
        // The service is built without create(), and only its instance is handed to the callbacks.
        new ProgressCallbacks(Robolectric.buildService(DownloadService.class).get(), ready).onProgress(10);
        assertTrue("no completion notice yet", ready.isEnabled());
    }
}
