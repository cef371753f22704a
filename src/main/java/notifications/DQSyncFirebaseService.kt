package notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.di2.AppComponent2
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.NotificationHelper
import com.evsanor.pressreader.android.core.autodelivery.manager.DQSyncIntentService
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.push.GcmListener
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * The app's Firebase messaging service. Tokens and messages go to GcmListener's listeners first; a
 * delivery-queue push ("content-available", "do-get-messages-only") goes to DQSyncIntentService,
 * any other message shows the general notification, whose tap opens Main with the message's link
 * in the "command" key, as Main.handleDeepLink reads it.
 */
class DQSyncFirebaseService : FirebaseMessagingService() {

    override fun onNewToken(token: String) = GcmListener.onNewToken(token)

    override fun onMessageReceived(message: RemoteMessage) {
        if (GcmListener.handleRemoteMessage(message)) return
        val data = message.data
        if (data.containsKey("content-available") || data.containsKey("do-get-messages-only")) {
            startService(Intent(this, DQSyncIntentService::class.java).putExtras(message.toIntent()))
            return
        }
        val n = message.notification
        val text = n?.body ?: data["message"] ?: return
        val title = n?.title ?: data["title"] ?: getString(R.string.app_label)
        notify(this, message.messageId.hashCode(), n?.link ?: data["command"]?.let(Uri::parse), null, title, text)
    }

    companion object {
        /** Sent instead of the sync when background sync is off: its tap opens My Library. */
        @JvmStatic
        fun sendDQNotification(context: Context) = notify(context, 11045, null, DeepLinkItem.MyLibrary(),
            context.getString(R.string.pref_autodelivery), context.getString(R.string.tips_order_autodelivery_download_when_available))

        private fun notify(context: Context, id: Int, link: Uri?, item: DeepLinkItem?, title: String, text: String) {
            NotificationHelper.createChannels(context)
            val builder = AppComponent2.getInstance().notificationHelper
                .buildNotification(context, link, item, title, text, "com.evsanor.pressreader.android.channel")
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id, builder.build())
        }
    }
}
