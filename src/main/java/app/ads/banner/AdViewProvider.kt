/*
 * Contract for building an ad view from an AdUnit. Size, pre-load, ready and failure are reported
 * through optional callbacks, and release frees the provider.
 */
package app.ads.banner

import advertisement.AdUnit
import android.content.Context
import android.view.View

interface AdViewProvider {
    fun createView(
            context: Context,
            item: AdUnit,
            onAdSize: (width: Int, height: Int) -> Unit = { _, _ -> },
            onPreLoadAction: () -> Unit = { },
            onReadyAction: () -> Unit = { },
            onFailAction: () -> Unit = { }
    ): View

    fun release()
}
