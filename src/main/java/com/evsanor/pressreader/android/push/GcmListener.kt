package com.evsanor.pressreader.android.push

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
}
