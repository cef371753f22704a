/*
 * Builds analytics event payloads for library items and sends them as a hex-encoded JSON query
 * string appended to a URL taken from the analytics config. When there is no network, the encoded
 * payload is stored in the offline holder under the "KymAnalytics" key. The observer registered at
 * construction sends those stored payloads once connectivity returns. Each send runs
 * asynchronously on the IO scheduler, and a failure goes to the shared error logger.
 */
package com.evsanor.pressreader.android.app_oem.analytics.kym

import app.analytics3.AnalyticsConfig
import android.annotation.SuppressLint
import app.config2.DeviceIdentifier
import app.di2.RxErrorLogger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.ServiceManager
import display.DisplayUtils
import app.library2.LibraryItem
import logging.Logger
import app.ui4.NetworkUtils
import app.analytics.OfflineAnalyticsHolder
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.text.Charsets.UTF_8

class KymAnalyticsDataService(
    private val config: AnalyticsConfig,
    private val generalInfo: DeviceIdentifier,
    private val serviceManager: ServiceManager,
    private val analyticsRepository: OfflineAnalyticsHolder
) {
    private val gson: Gson = GsonBuilder().create()

    init {
        // Once the connection is back, resend the payloads stored while offline
        NetworkUtils.observeConnection { isConnected ->
            if (isConnected) {
                // apply returns the fetched list itself, so forEach iterates over those entries
                // after the key has been removed.
                analyticsRepository.findPayloadByKey("KymAnalytics").apply {
                    if (isNotEmpty()) {
                        analyticsRepository.removePayloadByKey("KymAnalytics")
                    }
                }.forEach {
                    sendToServer(it)
                }
            }
        }
    }

    /**
     * Reads fields from the default service and the device info. A null item.cid throws here, and
     * a missing issueDate leaves issue_date blank.
     */
    fun createPayload(action: String, item: LibraryItem): Payload {
        val service = serviceManager.getDefault()
        return Payload(
            action = action,
            userID = service?.lastSyncTime.toString(),
            email = (if (service?.isRegisteredUser() == true) { service.fallbackUrl } else { null }) ?: "unregistered",
            appVersion = generalInfo.versionName,
            cid = item.cid!!,
            issueDate = item.issueDate?.let { date ->
                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
            } ?: "",
            deviceType = if (DisplayUtils.isTablet()) "androidtablet" else "androidphone",
            osVersion = generalInfo.osVersion,
        )
    }

    @SuppressLint("CheckResult")
    fun dispatchPayload(payload: Payload) {
        // The JSON is turned into UTF-8 bytes, and each byte becomes two lowercase hex digits (for
        // example '{' becomes "7b"). N bytes therefore give 2N characters that need no URL
        // escaping.
        gson.toJson(payload)
            .toByteArray(UTF_8)
            // Each byte of the JSON is written as two hex digits
            .joinToString(separator = "") { String.format("%02x", it) }
            .run {
                // If online, the payload is sent now. Otherwise it is queued for the reconnect
                // observer in init.
                if (NetworkUtils.isNetworkConnected()) {
                    sendToServer(this)
                } else {
                    analyticsRepository.addPayload("KymAnalytics", this)
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun sendToServer(payload: String) {
        val query = "" + payload
        // The target URL comes from the config Single, so each send uses the current configured
        // URL.
        config.getSingle()
            .map { overrideConfig ->
                val urlSeparator = if (overrideConfig.url.contains('?')) {
                    "&"
                } else {
                    "?"
                }

                URL("${overrideConfig.url}${urlSeparator}$query")
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                // openConnection does not connect by itself. Reading responseCode below performs
                // the request.
                val urlConnection = it.openConnection() as HttpURLConnection
                Logger.setTag("KymAnalytics")
                Logger.log("Sent request to URL: $it Response Code: ${urlConnection.responseCode}")
            }, RxErrorLogger.SUBSCRIBE_CONSUMER)
    }

    /**
     * The JSON keys come from SerializedName. timestamp is Unix seconds at construction, so
     * 1700000000123 ms gives "1700000000". Gson built with defaults leaves out pageNumber while it
     * is null.
     */
    data class Payload(
        @SerializedName("action")
        val action: String,
        @SerializedName("timestamp")
        val timestamp: String = (System.currentTimeMillis() / 1000).toString(),
        @SerializedName("userID")
        val userID: String,
        @SerializedName("email")
        val email: String,
        @SerializedName("app_version")
        val appVersion: String,
        @SerializedName("appID")
        private val appID: String = "1",
        @SerializedName("cid")
        val cid: String,
        @SerializedName("issue_date")
        val issueDate: String,
        @SerializedName("device_type")
        val deviceType: String,
        @SerializedName("OS")
        private val os: String = "android",
        @SerializedName("OS_version")
        val osVersion: String,
        @SerializedName("page_number")
        var pageNumber: String? = null,
    )
}
