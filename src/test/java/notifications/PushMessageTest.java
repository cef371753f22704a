/*
 * Exercises DQSyncFirebaseService's two kinds of push. A push with title, message and command
 * posts one notification whose content intent targets Main, with the command as its data. Handing
 * that intent to the running Main routes it to the publication search screen. A content-available
 * push posts nothing and starts DQSyncIntentService, carrying the content-available value as an
 * extra.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.AppStartTest.openHome;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import app.search2.PublicationsSearchFragment;
import com.evsanor.pressreader.android.core.autodelivery.manager.DQSyncIntentService;
import com.evsanor.pressreader.android.oem.Main;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A push message shows its notification; a tap opens Main, which shows the message's target. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Test
    public void pushShowsItsNotificationWhichOpensItsTarget() {
        Main main = openHome();
        Robolectric.buildService(DQSyncFirebaseService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app@fcm.googleapis.com").setMessageId("m1").addData("title", "News")
                        .addData("message", "Read today's news").addData("command", "app://link/search?term=news").build());

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification shows the message was posted once.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Read today's news", n.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is what the pending intent would start on a tap, so it can be checked
        // without firing it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Main.class.getName(), tap.getComponent().getClassName());
        assertEquals("app://link/search?term=news", String.valueOf(tap.getData()));

        // Main is single-task: the tap reaches the running Main as a new intent.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, tap));
        // A search link command is expected to end on PublicationsSearchFragment.
        waitFor(() -> shows(main.getRouterFragment(), PublicationsSearchFragment.class));
    }

    @Test
    public void deliveryQueuePushStartsTheSyncAndShowsNoNotification() {
        // No activity is opened here, because the service and the application context are enough.
        Robolectric.buildService(DQSyncFirebaseService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app@fcm.googleapis.com").addData("content-available", "1").build());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // The service is only recorded as started, not run; MyLibrarySyncTest runs it.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(DQSyncIntentService.class.getName(), sync.getComponent().getClassName());
        assertEquals("1", sync.getStringExtra("content-available"));
    }
}
