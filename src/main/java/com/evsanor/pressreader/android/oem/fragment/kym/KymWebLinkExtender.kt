/*
 * Adds device and app details to partner web links and builds the HTML view URL for a page.
 * Platform, package, locale and version values are read once at construction, so later locale
 * changes are not picked up; the screen dimension is measured on every call. extendRichMediaLink
 * touches only links containing param=1 and appends query parameters to them. webContentUrl
 * assembles its path segments in a fixed order, ending with a slash.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Context
import android.net.Uri
import android.os.Build
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Issue
import display.DisplayUtils
import app.downloads.RichMediaLinkExtender
import app.reader.PageName
import token.AppToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KymWebLinkExtender(
    private val context: Context,
    private val appToken: AppToken,
    private val serviceManager: ServiceManager
) : RichMediaLinkExtender
{

    companion object {
        const val OS_ANDROID = "1"
    }

    private val androidVersion = Build.VERSION.RELEASE
    private val packageName = context.packageName
    private val locale: String = Locale.getDefault().toString()
    private val appVersionName = context.packageManager.getPackageInfo(packageName, 0).versionName

    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date) : String {
        if (!url.contains("param=1")) {
            return url
        }
        val uriBuilder = Uri.parse(url).buildUpon()
        uriBuilder.appendQueryParameter("OS", OS_ANDROID)
        uriBuilder.appendQueryParameter("OSVersion", androidVersion)
        uriBuilder.appendQueryParameter("appID", packageName)
        uriBuilder.appendQueryParameter("webviewName", "reading")
        uriBuilder.appendQueryParameter("locale", locale)
        uriBuilder.appendQueryParameter("dimension", getDimension(context))
        uriBuilder.appendQueryParameter("appToken", appToken.getToken(AppToken.Type.WEBVIEW))
        // Locale.US keeps the yyyyMMdd digits ASCII whatever the device locale is.
        uriBuilder.appendQueryParameter("issueDate", SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate))
        uriBuilder.appendQueryParameter("cid", cid)
        return uriBuilder.build().toString()
    }

    private fun getDimension(context: Context): String {
        // Converts screen pixels to density-independent units, truncating each part; for example,
        // 1080x2400 px at density 2.625 gives 411x914.
        var dimension = ""
        val size = DisplayUtils.getScreenSize(context)
        dimension += (size.x / DisplayUtils.density).toInt()
        dimension += "x"
        dimension += (size.y / DisplayUtils.density).toInt()
        return dimension
    }

    fun webContentUrl(pageName: PageName, issue: Issue?, deviceWidth : Int? = null) : String {
        val s = serviceManager.getDefault()

        // Device accounts send an empty segment. With no default service, the segment is the text
        // null.
        val lastSyncTime = if (s?.isDeviceAccount() == true) "" else s?.lastSyncTime.toString()
        val ds = issue?.issueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) } ?: ""
        // Missing issue values become empty segments, which leave two adjacent slashes in the
        // path.
        val sourceId = issue?.sourceId ?: issue?.originalCid ?: ""
        val cid = issue?.cid ?: ""

        // A supplied width yields a single number rather than the width-by-height form; for
        // example, 1080 at density 3.0 gives 360.
        val dimension = when {
            deviceWidth == null -> getDimension(context)
            else -> (deviceWidth / DisplayUtils.density).toInt().toString()
        }

        return "https://www.publisher.example/apphtml/htmlview/" +
                pageName.value + '/' +
                locale + '/' +
                dimension + '/' +
                "1" + '/' +
                androidVersion + '/' +
                packageName + '/' +
                appVersionName + '/' +
                lastSyncTime + '/' +
                ds + '/' +
                sourceId + '/' +
                cid + '/'
    }
}
