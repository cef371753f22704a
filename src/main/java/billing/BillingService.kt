package billing

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.evsanor.pressreader.android.iap.IapProduct
import io.reactivex.Single
import logging.Logger

/**
 * The app's side of Google Play billing: connection, product details, the purchase flow and the
 * acknowledgement or consumption of purchases. Every answer comes from the store; while the store
 * is not connected a query fails and nothing counts as purchased.
 */
class BillingService(builder: BillingClient.Builder) {

    /** Receives the purchases the store reports after a purchase flow. */
    var purchaseListener: PurchasesUpdatedListener? = null

    /** True while an acknowledgement is on its way to the store. */
    val acknowledging = MutableLiveData(false)

    /** True while a consumption is on its way to the store. */
    val consuming = MutableLiveData(false)

    val client: BillingClient = builder
        .setListener { result, purchases -> purchaseListener?.onPurchasesUpdated(result, purchases) }
        .build()

    fun connect() {
        if (client.isReady) return
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                Logger.tag("Payment")
                Logger.log("billing setup finished: ${result.responseCode}")
            }

            override fun onBillingServiceDisconnected() {
                Logger.tag("Payment")
                Logger.log("billing service disconnected")
            }
        })
    }

    fun release() {
        client.endConnection()
    }

    /** The store's details of the given subscription products, keyed by sku. */
    fun querySkuDetails(skuIds: List<String>): Single<Map<String, ProductDetails>> = Single.create { emitter ->
        val products = skuIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        client.queryProductDetailsAsync(params) { result, details ->
            if (result.responseCode == BillingResponseCode.OK) {
                emitter.onSuccess(details.associateBy { it.productId })
            } else {
                emitter.tryOnError(IllegalStateException("sku details: ${result.responseCode} ${result.debugMessage}"))
            }
        }
    }

    fun launchPurchaseFlow(activity: Activity, product: IapProduct) {
        val details = product.skuDetails ?: throw IllegalStateException("no store details for ${product.sku}")
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // A subscription is bought through one of its offers; the first one the store lists is taken.
        details.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build())
    }

    /** The purchases the store holds for this user, subscriptions and one-time products. */
    fun queryPurchases(subscription: Boolean): Single<List<Purchase>> = Single.create { emitter ->
        val type = if (subscription) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(),
            PurchasesQueryListener(this, emitter))
    }

    /** Whether the store holds a purchased product [sku]; false when the store can't be asked. */
    fun isProductPurchased(sku: String): Single<Boolean> =
        Single.zip(queryPurchases(true), queryPurchases(false)) { subs, items -> subs + items }
            .map { purchases ->
                purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED && sku in it.products }
            }
            .onErrorReturnItem(false)

    /** A trial of [sku] is offered only to a user who never bought it; false when the store can't be asked. */
    fun eligibilityFor(sku: String): Single<Boolean> = Single.create<Boolean> { emitter ->
        client.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS) { result, records ->
            if (result.responseCode == BillingResponseCode.OK) {
                emitter.onSuccess(records.orEmpty().none { sku in it.products })
            } else {
                emitter.tryOnError(IllegalStateException("purchase history: ${result.responseCode}"))
            }
        }
    }.onErrorReturnItem(false)

    /** Whether one of [tokens] belongs to a subscription the store holds for this user. */
    fun verifyToken(tokens: List<String?>): Single<Boolean> =
        queryPurchases(true)
            .map { purchases -> purchases.any { it.purchaseToken in tokens } }
            .onErrorReturnItem(false)

    /** Runs [callback] once the purchase is acknowledged; an acknowledged one runs it at once. */
    fun acknowledgePurchase(purchase: Purchase, callback: () -> Unit) {
        if (purchase.isAcknowledged) {
            callback()
        } else {
            acknowledge(purchase, callback)
        }
    }

    fun acknowledge(purchase: Purchase, callback: () -> Unit) {
        acknowledging.postValue(true)
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        client.acknowledgePurchase(params) { result ->
            PurchaseAcknowledgeListener(purchase, this, callback).onAcknowledgeResponse(result)
        }
    }

    /** Runs [callback] once the purchase is consumed, so the product can be bought again. */
    fun consumePurchase(purchase: Purchase, callback: () -> Unit) {
        consume(purchase, callback)
    }

    fun consume(purchase: Purchase, callback: () -> Unit) {
        consuming.postValue(true)
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        client.consumeAsync(params) { result, token ->
            PurchaseConsumeListener(purchase, this, callback).onConsumeResponse(result, token)
        }
    }
}
