package bundlelist

import android.graphics.Bitmap
import app.render.LoadIssueThumbnailParams
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct

/**
 * What the bundle rows share: the thumbnail base query, the image loader callback and the row
 * actions.
 */
class BundleAdapterData(var query: String) {
    var callback: Callback? = null
    val holder = Holder()

    class Holder {
        var actions: Callback? = null
    }

    interface Callback {
        fun loadBundleImage(params: LoadIssueThumbnailParams, callback: (Bitmap) -> Unit)
        fun startBundleFlow(bundle: Bundle)
        fun purchaseProduct(iapProduct: IapProduct)
        fun openNewspaperBundle(newspaperBundleInfo: NewspaperBundleInfo, bundle: Bundle)
        fun refreshCatalog()
    }
}
