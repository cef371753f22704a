/*
 * Handles a fetched web-content response: it logs the URL with the raw body, parses the body with
 * the layout's Gson, and caches what was parsed before returning it.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import logging.Logger
import app.reader.PageName

internal class KyMWebViewerLayoutLoadWebContentDataClosure3(
    private val url: String,
    private val layout: KyMWebViewerLayout,
    private val pageName: PageName
) : (String) -> KyMWebViewerLayout.WebContent? {

    override fun invoke(result: String): KyMWebViewerLayout.WebContent? {
        Logger.tag("PARTNER WEB VIEW")
        Logger.log("$url\n$result")
        val webContent =
            layout.gson.fromJson(result, KyMWebViewerLayout.WebContent::class.java)
        // Gson yields null for empty input, so only an actually parsed body is cached. Malformed
        // JSON throws before this point.
        if (webContent != null) {
            layout.writeToCache(webContent, pageName, url)
        }
        return webContent
    }
}
