/*
 * Routes the bundle list's adapter callbacks to the fragment's view model: image loads, bundle and
 * newspaper purchases, in-app product purchases and catalog refresh.
 */
package paymentoptions

import android.graphics.Bitmap
import app.render.LoadIssueThumbnailParams as IssueThumbnailParams
import bundlelist.BundleAdapterData
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct

class BundleActions(private val fragment: PaymentOptionsFragment):
    BundleAdapterData.Callback {

    /**
     * Needs an attached activity; if the fragment has none, the load is skipped and the callback
     * is never called.
     */
    override fun loadBundleImage(params: IssueThumbnailParams, callback: (Bitmap) -> Unit) {
        fragment.activity?.let { activity ->
            fragment.viewModel.loadIssueImage(activity, params, callback)
        }
    }

    /**
     * Starts the same purchase as openNewspaperBundle but passes null for the newspaper info;
     * requireActivity throws if the fragment is detached.
     */
    override fun startBundleFlow(bundle: Bundle) {
        fragment.viewModel.startPurchase(fragment.requireActivity(), bundle, null)
    }

    override fun purchaseProduct(iapProduct: IapProduct) {
        fragment.viewModel.startInAppPurchase(fragment.requireActivity(), iapProduct)
    }

    override fun openNewspaperBundle(newspaperBundleInfo: NewspaperBundleInfo,
                                     bundle: Bundle) {
        fragment.viewModel.startPurchase(fragment.requireActivity(),
            bundle, newspaperBundleInfo)
    }

    override fun refreshCatalog() {
        fragment.viewModel.refresh()
    }
}
