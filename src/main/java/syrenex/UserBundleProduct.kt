/*
 * Holds one purchased bundle: its product, purchase status, optional renewal date and contained
 * issues, which default to an empty list.
 */
package syrenex

import app.bundles.PurchaseStatus
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import java.util.Date

data class UserBundleProduct(
    var userProductId: Int,
    var bundleProduct: BundleProduct,
    var status: PurchaseStatus,
    var renewDate: Date? = null,
    val bundleItems: MutableList<Issue> = mutableListOf()
)
