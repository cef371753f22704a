package mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.openHome;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.di2.AppComponent2;
import app.library2.LibraryItem;
import app.library2.MyLibraryCatalog;
import app.mylibrary.MyLibraryFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** My library: the account's issues, their download and deletion, auto-delivery and the sync. */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryTest {
    private static MyLibraryCatalog library() {
        return AppComponent2.getInstance().getDalraVan();
    }

    private static Service service() {
        return AppComponent2.getInstance().getServiceManager().getDefault();
    }

    /** Gives the device account (its user name is the service's host) a subscription to cid. */
    private static void grant(String cid) {
        ((TestApp) RuntimeEnvironment.getApplication()).server.grantSubscription(service().host, cid);
    }

    /** The library's sync with the server, on a background thread as the app runs it. */
    private static void sync() {
        AtomicBoolean done = new AtomicBoolean();
        new Thread(() -> done.set(library().sync(service()))).start();
        waitFor(done::get);
    }

    private static void onWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static LibraryItem item(String cid) {
        List<LibraryItem> items = library().getItemsByCid(cid);
        return items.isEmpty() ? null : items.get(0);
    }

    private static Main openLibrary() {
        Main main = openHome();
        main.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        waitFor(() -> shows(main.getRouterFragment(), MyLibraryFragment.class));
        return main;
    }

    private static boolean listShows(Main main, String title) {
        View list = main.findViewById(R.id.downloads_recycler_view);
        if (list == null || !list.isShown()) return false;
        TextView t = list.findViewById(R.id.title);
        return t != null && title.equals(t.getText().toString());
    }

    @Test
    public void libraryListsTheIssuesOnTheAccount() {
        onWifi(false);
        Main main = openLibrary();
        grant("nhrd");
        sync();
        waitFor(() -> listShows(main, "Northern Herald"));
        assertNull("no access, no issue", item("mwkl"));
    }

    @Test
    public void downloadFetchesTheIssueAndMarksItReady() {
        onWifi(true);
        Main main = openLibrary();
        grant("nhrd");
        sync();
        waitFor(() -> item("nhrd") != null && item("nhrd").isDownloadAllowed());
        assertTrue("its files are on the device", item("nhrd").getDataDir().exists());
        waitFor(() -> listShows(main, "Northern Herald"));
    }

    @Test
    public void deleteRemovesTheIssueAndItsFiles() {
        onWifi(true);
        Main main = openLibrary();
        grant("nhrd");
        sync();
        waitFor(() -> item("nhrd") != null && item("nhrd").isDownloadAllowed());
        java.io.File dir = item("nhrd").getDataDir();
        waitFor(() -> listShows(main, "Northern Herald"));
        ((android.view.ViewGroup) main.findViewById(R.id.downloads_recycler_view)).getChildAt(0).performLongClick();
        assertEquals("1", ((TextView) main.findViewById(R.id.count)).getText().toString());
        main.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> item("nhrd") == null);
        assertFalse("its files are gone", dir.exists());
    }
}
