/*
 * Converts a received holder into an OpenDeepLink view event tagged with the fixed item key.
 */
package app.publications4

import app.ui4.Holder
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem

/**
 * Dispatches `PublicationsHubViewModel.ViewEvent.OpenDeepLink` for [itemKey] with the
 * received [DeepLinkItem].
 */
internal class DeepLinkHandler(
    private val viewModel: PublicationsHubViewModel,
    private val itemKey: String,
) : (Holder<*>) -> Unit {
    override fun invoke(p1: Holder<*>) {
        // The cast throws ClassCastException when the holder value is not a DeepLinkItem.
        viewModel.postEvent(
            PublicationsHubViewModel.ViewEvent.OpenDeepLink(
                itemKey,
                p1.value as DeepLinkItem
            )
        )
    }
}
