/*
 * Builds request URLs by adding the non-null fields of a Parameters value as query parameters to a
 * base URL. The base comes either directly or from a ParametersProvider, and splitUrl can divide
 * the result into base and query string. A null or empty base gives an empty string, or null from
 * splitUrl.
 */
package app.ui4

import android.net.Uri
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UrlBuilder {

    /**
     * Locale.US keeps the yyyyMMdd output in ASCII digits whatever the device locale is.
     */
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    fun buildUrl(baseUrl: String?, parameters: Parameters): String {
        if (baseUrl.isNullOrEmpty()) return ""

        val uriBuilder = Uri.parse(baseUrl).buildUpon()
        parameters.cid?.run { uriBuilder.appendQueryParameter("cid", this) }
        parameters.version?.run { uriBuilder.appendQueryParameter("v", this.toString()) }
        parameters.expungeVersion?.run {
            // An expunge version of "0" is left out of the URL, as if it were absent.
            if (this != "0") {
                uriBuilder.appendQueryParameter("ver", this)
            }
        }
        // A Date wins over dateAsString. The string is used only when date is null, and then only
        // if it is not empty.
        parameters.date?.run {
            uriBuilder.appendQueryParameter("date", dateFormat.format(parameters.date))
        } ?: parameters.dateAsString?.run {
            if (this.isNotEmpty()) {
                uriBuilder.appendQueryParameter("date", parameters.dateAsString)
            }
        }
        parameters.page?.run { uriBuilder.appendQueryParameter("page", this.toString()) }
        parameters.width?.run { uriBuilder.appendQueryParameter("width", this.toString()) }
        parameters.height?.run { uriBuilder.appendQueryParameter("height", this.toString()) }
        parameters.ticket?.let { uriBuilder.appendQueryParameter("ticket", it) }

        return uriBuilder.build().toString()
    }

    fun buildUrlFor(provider: ParametersProvider): String {
        val baseUrl = provider.getUrl()
        return if (baseUrl.isNullOrEmpty()) {
            ""
        } else {
            buildUrl(baseUrl, provider.getParameters())
        }
    }

    fun splitUrl(baseUrl: String?, parameters: Parameters): Pair<String, String>? {
        if (baseUrl.isNullOrEmpty()) return null
        val url = buildUrl(baseUrl, parameters)
        val urlParts = url.split('?')
        // Only the first two pieces of the split are used. For example, "base/p?a=1" gives
        // ("base/p", "?a=1"), and a URL with no query gives (url, "").
        return if (2 <= urlParts.size) {
            urlParts.run { this[0] to "?${this[1]}" }
        } else {
            url to ""
        }
    }

    interface ParametersProvider {
        fun getUrl(): String?
        fun getParameters(): Parameters
    }

    data class Parameters(
        val cid: String? = null,
        val page: Int? = null,
        val date: Date? = null,
        val dateAsString: String? = null,
        val version: Int? = null,
        val expungeVersion: String? = null,
        val width: Int? = null,
        val height: Int? = null,
        val ticket: String? = null,
    )
}
