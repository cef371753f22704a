package app.analytics2

import android.content.Context
import android.content.SharedPreferences
import com.braze.Braze
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import messaging.PushMessageListener

/**
 * Push handler that passes Braze push messages on to Braze and registers new push tokens with it.
 */
class FirebasePushHandler(
        applicationContext: Context,
        storage: SharedPreferences
) : PushMessageListener {

    private val context = applicationContext
    private val preferences = storage

    /**
     * Returns false for messages that are not Braze pushes, so other listeners can handle them.
     */
    override fun handleRemoteMessage(message: RemoteMessage): Boolean {
        return if (BrazeFirebaseMessagingService.isBrazePushNotification(message)) {
            // For Braze pushes, the result of Braze's own handling is returned.
            BrazeFirebaseMessagingService.handleBrazeRemoteMessage(context, message)
        } else {
            false
        }
    }

    override fun onNewToken(token: String) {
        // The token is kept in preferences under "pushToken". Registration with Braze runs inside
        // the updater's callback, so whether it happens depends on BrazeAnalytics.setIfChanged.
        BrazeAnalytics.setIfChanged(preferences, "pushToken", token) {
            Braze.getInstance(context).registeredPushToken = token
        }
    }
}
