package app.deeplink

import app.ui4.SubscriptionState
import java.util.Date
import io.reactivex.functions.Function

// Checks whether the bundle of the given product is part of any still active entitlement.
internal fun ProductBundleCheck(productId: String) = Function { sub: SubscriptionState ->
    val product =
        sub.entitlements.find { it.productId == productId }
    // False when the product has no entitlement or no bundle id. Otherwise true only if some
    // unexpired entitlement lists the bundle among its superior bundles.
    product?.bundleId?.let { bundleId ->
        val now = Date().time
        val currentSub = sub.entitlements.filter { item ->
            item.endDate > now
        }.flatMap { pr ->
            pr.superiorBundles
        }
        (bundleId in currentSub)
    } ?: false
}
