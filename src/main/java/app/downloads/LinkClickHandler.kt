/*
 * Handles taps on links in text by opening the target in the external web viewer through the app
 * router, using the given context.
 */
package app.downloads

import android.content.Context
import app.di2.AppComponent2 as AppComponent
import links.ClickableLinkSupport.ClickListener

class LinkClickHandler(val context: Context) : ClickListener {
    override fun onLinkClick(tag: String) {
        var stag: String? = tag
        val appConfiguration = AppComponent
            .getInstance().appConfiguration
        // Four fixed tags are replaced by URLs from the about-info settings. Any other tag is
        // passed through unchanged as the address.
        stag = when (tag) {
            "pressreader://fair-usage" -> appConfiguration.aboutInfoSettings.fairUsageUrl
            "pressreader://privacy" -> appConfiguration.aboutInfoSettings.privacyUrl
            "pressreader://cookie-policy" -> appConfiguration.aboutInfoSettings.cookiePolicyUrl
            "pressreader://terms-of-use" -> appConfiguration.aboutInfoSettings.termsOfUseUrl
            else -> tag
        }
        AppComponent.getInstance().router.launchExternalWebViewer(context, stag)
    }
}
