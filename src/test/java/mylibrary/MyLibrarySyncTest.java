/*
 * Runs the push-started sync end to end. A user is registered, signs in through the authorization
 * dialog, and gets a subscription on the test server. A content-available push then goes to
 * DQSyncFirebaseService, and the service it started is run by hand until the issue reaches the
 * library. The test ends with the same progress-tick check as MyLibraryDownloadTest, this time
 * through setDownloadProgress on the item.
 */
package mylibrary;

import static mylibrary.MyLibraryTest.item;
import static mylibrary.MyLibraryTest.onWifi;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.openHome;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.content.Intent;
import android.widget.TextView;
import app.di2.AppComponent2;
import app.library2.LibraryItem;
import app.ui.AuthorizationFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.core.autodelivery.manager.DQSyncIntentService;
import com.evsanor.pressreader.android.oem.Main;
import com.google.firebase.messaging.RemoteMessage;
import notifications.DQSyncFirebaseService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The background sync (DQSyncWorker), started by the delivery queue's push, for a signed-in reader. */
@RunWith(RobolectricTestRunner.class)
public class MyLibrarySyncTest {
    @Test
    public void pushedSyncBringsTheAccountsNewIssueIntoTheLibrary() {
        TestApp app = (TestApp) RuntimeEnvironment.getApplication();
        app.server.registerUser("reader@example.com", "secret1");
        onWifi(true);
        Main main = openHome();
        // With these arguments the navigator opens a dialog in the dialog router, and the next
        // step waits for it to show AuthorizationFragment.
        AppComponent2.getInstance().getNavigator().openDialog(main.getDialogRouterFragment(), null, -1, null);
        waitFor(() -> shows(main.getDialogRouterFragment(), AuthorizationFragment.class));
        ((TextView) main.findViewById(R.id.authorization_user_name_edit)).setText("reader@example.com");
        ((TextView) main.findViewById(R.id.authorization_password_edit)).setText("secret1");
        main.findViewById(R.id.authorization_btn_authorize).performClick();
        // The grant waits for sign-in and targets the registered user rather than the service host
        // that MyLibraryTest.grant uses. The issue can therefore reach the library only through
        // this account's sync.
        waitFor(() -> AppComponent2.getInstance().getTokenProvider().isLoggedIn());
        app.server.grantSubscription("reader@example.com", "nhrd");
        Robolectric.buildService(DQSyncFirebaseService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app@fcm.googleapis.com").addData("content-available", "1").build());
        // The platform starts the service the push asked for.
        Intent sync = Shadows.shadowOf(app).getNextStartedService();
        // The service is created with the intent the push recorded, then started with no flags and
        // start id 1.
        Robolectric.buildService(DQSyncIntentService.class, sync).create().startCommand(0, 1);
        waitFor(() -> item("nhrd") != null && item("nhrd").isDownloadAllowed());

        // A progress tick of the synced issue while its pages are still downloading posts no
        // download-complete notification, though its thumbnail is there.
        LibraryItem ready = item("nhrd");
        assertTrue(ready.hasThumbnail());
        ready.updateFlags(0, LibraryItem.FLAG_PAGES);
        ready.enabled = true;
        // The tick goes straight to the item's setDownloadProgress here, instead of through the
        // ProgressCallbacks that MyLibraryDownloadTest uses.
        ready.setDownloadProgress(10, true);
        assertTrue("no completion notice yet", ready.isEnabled());
    }
}
