package app.remote

import app.remoteservice.ApiService
import com.squareup.moshi.Moshi
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Client of the OEM endpoint: its Retrofit service, the Moshi instance and the app id it was
 * built with, and the listeners registered on it.
 */
class ApiClient(val service: ApiService, val moshi: Moshi, val aid: String) {
    val listeners = CopyOnWriteArrayList<Listener>()

    fun register(listener: Listener) {
        listeners.add(listener)
    }

    interface Listener
}
