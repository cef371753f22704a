/*
 * Checks that deleting a downloaded issue from the library list removes the issue and its data
 * directory. The test grants the subscription and syncs, then waits until the item is downloaded
 * and listed. It selects the row with a long press, deletes it and confirms in the dialog, then
 * waits for the catalog entry to disappear. The helpers come from MyLibraryTest.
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
import static start.AppStartTest.waitFor;

import com.evsanor.pressreader.android.oem.Main;
import android.content.DialogInterface;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.evsanor.gazette.android.R;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyLibraryDeleteTest {
    @Test
    public void deleteRemovesTheIssueAndItsFiles() {
        onWifi(true);
        Main main = openLibrary();
        grant("nhrd");
        sync();
        // Downloaded, and reloaded from storage since (the download's own copy keeps its progress): the
        // reload its completion starts would clear a selection made before it.
        waitFor(() -> item("nhrd") != null && item("nhrd").isDownloadAllowed() && item("nhrd").getReadingProgress() == 0);
        // The directory is captured while the item still exists, because item returns null once
        // the deletion has gone through.
        java.io.File dir = item("nhrd").getDataDir();
        waitFor(() -> listShows(main, "Northern Herald"));
        ((android.view.ViewGroup) main.findViewById(R.id.downloads_recycler_view)).getChildAt(0).performLongClick();
        // The long press starts selection, and a count of 1 confirms that only the first row is
        // selected before delete is pressed.
        assertEquals("1", ((TextView) main.findViewById(R.id.count)).getText().toString());
        main.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only after the catalog entry is gone is the directory expected to be deleted too.
        waitFor(() -> item("nhrd") == null);
        assertFalse("its files are gone", dir.exists());
    }
}
