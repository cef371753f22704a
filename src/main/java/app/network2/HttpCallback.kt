package app.network2

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

/**
 * Ends a fire-and-forget request: the reply is closed, and a failure or an unsuccessful status is
 * only logged.
 */
class HttpCallback : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Timber.e(e)
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (!it.isSuccessful) {
                Timber.w("%s answered %d", call.request().url, it.code)
            }
        }
    }
}
