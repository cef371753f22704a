/*
 * Reports whether any active purchased bundle covers one of the given content ids.
 */
package syrenex

import app.bundles.PurchaseStatus
import app.bundles.containsMatchingBundle
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

fun List<UserBundleProduct>.hasActiveBundleFor(
    cids: List<String>,
    isTrial: Boolean,
    bundleProducts: List<Bundle>?
): Boolean{
    forEach {
        // A product with its own bundle items matches by their cids. Otherwise bundleProducts
        // decides, and a null list counts as no match.
        val hasBundleForItem = if (it.bundleItems.isNotEmpty()) {
            it.bundleItems.any { contentCid ->
                cids.contains(contentCid.cid)
            }
        } else {
            bundleProducts?.containsMatchingBundle(cids, isTrial) == true
        }
        if (hasBundleForItem) {
            if (it.status == PurchaseStatus.Active) {
                // For trial checks, the bundle product must also have a trial.
                if (!isTrial || it.bundleProduct.hasTrial) {
                    return true
                }
            }
        }
    }

    return false
}
