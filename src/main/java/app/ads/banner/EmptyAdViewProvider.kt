/*
 * No-op AdViewProvider: release does nothing, and createView returns a bare, empty View.
 */
package app.ads.banner

import advertisement.AdUnit
import android.content.Context
import android.view.View

class EmptyAdViewProvider() : AdViewProvider {

    override fun release() {
    }

    override fun createView(
            context: Context,
            item: AdUnit,
            onAdSize: (width: Int, height: Int) -> Unit,
            onPreLoadAction: () -> Unit,
            onReadyAction: () -> Unit,
            onFailAction: () -> Unit
    ): View {
        // None of the callbacks is invoked, so callers waiting on ready or fail never get a
        // signal.
        return View(context)
    }
}
