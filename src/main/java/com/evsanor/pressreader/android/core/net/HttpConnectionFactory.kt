/*
 * Creates an HttpURLConnection set up for a JSON POST that accepts gzip, sends the default locale
 * as the language and the app's user agent, and uses 30-second timeouts. The caller writes the
 * body and reads the response.
 */
package com.evsanor.pressreader.android.core.net

import app.di2.AppComponent2 as AppComponent
import com.evsanor.pressreader.android.core.ServiceReachability
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class HttpConnectionFactory(reachability: ServiceReachability) {

    @Throws(IOException::class)
    fun openPostConnection(url: String): HttpURLConnection {
        // openConnection does not connect yet, so these settings take effect before the caller
        // opens a stream.
        return (URL(url).openConnection() as HttpURLConnection).apply {
            useCaches = false
            requestMethod = "POST"
            doOutput = true

            setRequestProperty("Accept-Encoding", "gzip, deflate")
            setRequestProperty("Accept", "application/json, text/javascript, */*; q=0.01")
            setRequestProperty("Accept-Language", ApiRequest.formatLocale(Locale.getDefault()))
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("User-Agent", AppComponent.getInstance().appInfo.userAgentHeader)

            // Both values are milliseconds, so 30000 is 30 seconds.
            connectTimeout = 30000
            readTimeout = 30000
        }
    }
}
