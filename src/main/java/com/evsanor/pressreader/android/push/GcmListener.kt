package com.evsanor.pressreader.android.push

import com.google.firebase.messaging.RemoteMessage
import messaging.PushMessageListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the listeners that want push tokens and push messages.
 */
object GcmListener {
    private val listeners = CopyOnWriteArrayList<PushMessageListener>()

    @JvmStatic
    val instance: GcmListener
        get() = this

    @JvmStatic
    fun addListener(listener: PushMessageListener) {
        listeners.add(listener)
    }

    fun onNewToken(token: String) = listeners.forEach { it.onNewToken(token) }

    /** Whether a listener handled the message; the first that does ends the dispatch. */
    fun handleRemoteMessage(message: RemoteMessage) = listeners.any { it.handleRemoteMessage(message) }
}
