/*
 * Opens a web login page and turns the redirect result into ResultListener calls. openAuthPage
 * must run before onResult, because it stores the listener and the login key that onResult reads.
 * It opens the URL in a browser chosen among those offering a custom tabs service. buildAuthUri
 * adds a returnUrl built from the app's scheme and deep-link host resources.
 */
package app.auth2

import app.account4.AccountManager.AccountAction
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.di2.AppComponent2
import androidx.browser.customtabs.CustomTabsIntent as WebViewer
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import app.auth4.ExternalAuthProvider.ResultListener

class PartnerLoginProvider : ExternalAuthProvider("", "Northwind Chronicle", "Northwind Chronicle") {

    /**
     * Both fields are set by openAuthPage; onResult does nothing while pendingKey is still null.
     */
    var callback: ResultListener? = null
    var pendingKey: String? = null

    override fun buildAuthUri(context: Context, service: Service, token: String?, key: String,
                              authType: AccountAction, queryAllView: Boolean, userId: String?): Uri {
        // Keeps the base URI and appends returnUrl in the form "<scheme>://<host>".
        return super.buildAuthUri(context, service, token, key, authType, queryAllView, userId)
            .buildUpon()
            .appendQueryParameter("returnUrl", "${context.getString(R.string.scheme)}://${context.getString(R.string.deeplink_host)}")
            .build()
    }

    override fun openAuthPage(activity: Activity, url: String, key: String, callback: ResultListener) {
        this.callback = callback
        this.pendingKey = key
        val pm = activity.packageManager
        // Lists every activity that can view the URL, then keeps only those whose package also
        // resolves the custom tabs service action.
        val activities = pm.queryIntentActivities(Intent(ACTION_VIEW, Uri.parse(url)), 0)
        val customTabsActivites = ArrayList<ResolveInfo>()
        for (info in activities) {
            val serviceIntent = Intent()
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.setPackage(info.activityInfo.packageName)
            if (pm.resolveService(serviceIntent, 0) != null) {
                customTabsActivites.add(info)
            }
        }
        val browsers = customTabsActivites.map { it.activityInfo.packageName }
        // If only the first checked package offers custom tabs, a plain view intent opens the URL.
        // If the second does, a custom tab is pinned to it. Otherwise a default custom tab is
        // used.
        if (browsers.contains("org.mozilla.firefox") && !browsers.contains("com.android.chrome")) {
            val intent = Intent(ACTION_VIEW)
            intent.data = Uri.parse(url)
            activity.startActivity(intent)
        } else if (browsers.contains("com.android.chrome")) {
            val webViewBuilder = WebViewer.Builder().build()
            webViewBuilder.intent.setPackage("com.android.chrome")
            webViewBuilder.launchUrl(activity, Uri.parse(url))
        } else {
            val webViewBuilder = WebViewer.Builder().build()
            webViewBuilder.launchUrl(activity, Uri.parse(url))
        }
    }

    override fun onResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A missing intent or missing extras become an empty Bundle, so every lookup falls back to
        // its default.
        val extras = intent?.extras ?: Bundle()
        // Only a directive of exactly "1" asks the token provider to request user info again.
        val resetKey = extras.getString("directive", "") == "1"
        if (resetKey) {
            AppComponent2.getInstance().tokenProvider.setRequestUserInfo(true)
        }
        // Either key spelling counts and case is ignored, so "true" under IsUserNew gives true.
        val isNewUser = extras.getString("isUserNew", "False").equals("True", ignoreCase = true)
                || extras.getString("IsUserNew", "False").equals("True", ignoreCase = true)
        val loginType = pendingKey
        if (loginType != null) {
            // An error_code query parameter on the returned URI sends onSuccess with a fixed
            // message. Without it, onFailure gets the stored key and the new-user flag. A null
            // callback skips both.
            val hasError = intent?.data?.queryParameterNames?.contains("error_code") == true
            if (hasError) {
                callback?.onSuccess("An unexpected error occurred")
            } else {
                callback?.onFailure(loginType, isNewUser)
            }
        }
    }

    /**
     * These getters return resource ids; order and colorResId give the same color.
     */
    override val order: Int
        @ColorRes
        get() = R.color.library_login_bg

    override val requestCode: Int
        @DrawableRes
        get() = R.drawable.ic_library_id_icon

    override val version: Int
        @ColorRes
        get() = R.color.colorOnPrimary

    override val colorResId: Int
        @ColorRes
        get() = R.color.library_login_bg

    override val sortOrder: Int
        @ColorRes
        get() = R.color.library_color

    override val iconResId: Int
        @DrawableRes
        get() = R.drawable.ic_library

    override fun getLabel(context: Context): String = ""
}
