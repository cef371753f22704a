/*
 * Sends one DqRequest synchronously and turns the XML reply into a DqResponse. It first checks
 * that the activation is valid and that a network exists. It then picks the target URL, waiting
 * for the host resolver to finish if it has to, wraps the request in an nd envelope and posts it
 * with the client's OkHttp client. Parse errors come back as a DqFailure, while connectivity,
 * validation and transport errors are thrown to the caller.
 */
package app.network.executor

import android.net.NetworkCapabilities
import android.net.TrafficStats
import android.text.TextUtils
import app.network.request.DqFailure
import app.network.request.DqRequest
import app.network.request.DqResponse
import app.network.request.DqSuccess
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import logging.Logger
import xml.XmlNode
import java.io.IOException
import java.util.concurrent.Callable

/**
 * DqRequest sender task.
 */
class ServiceRequestTask(
    val client: PushClient,
    val request: DqRequest,
    val url: String?
) : Callable<DqResponse> {

    @Throws(IOException::class)
    override fun call(): DqResponse {
        // Tags this thread's sockets with 1 so TrafficStats attributes the traffic.
        TrafficStats.setThreadStatsTag(1);
        if (request.isSecure) {
            // A null activation passes, because null != false; only an explicit isValid of false
            // throws IllegalArgumentException.
            require(request.activation?.isValid != false) { "Service is not valid" }
        }

        val connectivityManager = client.networkManager.manager
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        // Counts as connected only if the active network has a Wi-Fi, cellular, Ethernet or
        // Bluetooth transport.
        val isConnected = networkCapabilities != null &&
            (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
        if (!isConnected) {
            throw IOException("No network connection")
        }

        // The URL is chosen in order: the explicit url, then the activation's serverUrl, then the
        // resolver applied to the selected server.
        var dqServerUrl: String? = null
        if (!TextUtils.isEmpty(url)) {
            dqServerUrl = url
        } else if (!TextUtils.isEmpty(request.activation?.serverUrl)) {
            dqServerUrl = request.activation?.serverUrl
        } else {
            // Wait until the host resolver has finished its work
            synchronized(client.prHostResolver) {
                // The loop re-checks isRunning after each notify or 60-second timeout, so it can
                // block indefinitely while the resolver runs. An interrupt is only logged and the
                // wait resumes.
                while (client.prHostResolver.isRunning) {
                    try {
                        (client.prHostResolver as Object).wait(60000)
                    } catch (e: InterruptedException) {
                        Logger.catching(e)
                    }
                }
            }
            val server = client.serviceMapper.servers[client.serviceMapper.serverMode]
            // An unknown serverMode gives a null server, so an empty string is passed to
            // transform.
            dqServerUrl = client.prHostResolver.transform(server ?: "")
        }

        return dqServerUrl?.let {
            val generalInfo = client.generalInfo
            val locale = client.locale
            val serviceName = generalInfo.defaultServiceName
            val installKey = generalInfo.installKey
            val token = client.pushId
            // Compressed requests add a client-info block carrying device, app, locale, install
            // key and push token. Each of these values is HTML-escaped before insertion.
            val requestTemplateFormat =
                if (request.isCompressed) "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><client-info>" +
                    "<software>PRAndroid</software>" +
                    "<version>${TextUtils.htmlEncode(generalInfo.version)}</version>" +
                    "<app-version>${TextUtils.htmlEncode(generalInfo.appVersion)}</app-version>" +
                    "<client-type>PC</client-type><client-subtype>Tablet</client-subtype>" +
                    "<system-manufacturer>${TextUtils.htmlEncode(generalInfo.manufacturer)}</system-manufacturer>" +
                    "<system-model>${TextUtils.htmlEncode(generalInfo.model)}</system-model>" +
                    "<installkey1>${TextUtils.htmlEncode(installKey)}</installkey1>" +
                    "<client-locale-language>${TextUtils.htmlEncode(locale.language)}</client-locale-language>" +
                    "<client-locale-country>${TextUtils.htmlEncode(locale.country)}</client-locale-country>" +
                    "<client-locale-variant>${TextUtils.htmlEncode(locale.variant)}</client-locale-variant>" +
                    "<application-id>${TextUtils.htmlEncode(client.packageName)}</application-id>" +
                    "<default-service-name>${TextUtils.htmlEncode(serviceName)}</default-service-name>" +
                    "<device-token>${TextUtils.htmlEncode(token)}</device-token>" +
                    "</client-info><request id='0' type='%s'>%s</request></nd>"
                else "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><request id='0' type='%s'>%s</request></nd>"
            // The first %s takes requestType and the second takes the optional authentication
            // prefix followed by requestBody as-is. For example, type "x" with the unsecured body
            // "<a/>" gives "<request id='0' type='x'><a/></request>".
            val requestMessage = String.format(
                requestTemplateFormat,
                request.requestType,
                (if (request.isSecure) "<service-name>${TextUtils.htmlEncode(request.activation?.serviceName)}" +
                    "</service-name><authentication>" +
                    "<user-name>${TextUtils.htmlEncode(request.activation?.userName)}" +
                    "</user-name>" +
                    "<activation-number>${request.activation?.activationNumber}" +
                    "</activation-number>" +
                    "<client-number>${generalInfo.clientNumber}</client-number>" +
                    "</authentication>" else "") + request.requestBody
            )
            val requestBody = requestMessage.toRequestBody("text/xml".toMediaType())
            val builder = Request.Builder()
            builder.url(dqServerUrl!!)

            builder.post(requestBody)
            // execute() blocks, and an IOException from the call propagates out of call() instead
            // of becoming a DqFailure.
            val response = client.httpClient.newCall(builder.build()).execute()
            try {
                val inputStream = response.body?.source()?.inputStream()
                val node = XmlNode().let {
                    it.parse(inputStream)
                    // Only the root's "response" child is kept as the success payload.
                    it.getChild("response")
                }
                DqResponse(DqSuccess(node))
            } catch (e: Exception) {
                Logger.catching(e)
                DqResponse(DqFailure(e))
            } finally {
                // Closing in finally releases the connection whether parsing succeeded or failed.
                response.close()
            }
        } ?: DqResponse(DqFailure(IOException("No server url")))
    }
}
