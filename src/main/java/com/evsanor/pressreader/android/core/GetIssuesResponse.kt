/*
 * Holds one issue's get-issues answer and carries it between Android components as a Parcelable.
 * It keeps a map of the issue's string attributes, the store and bundle products that sell the
 * issue, the service that asked, and three flags. The cid, date and title are read from that map
 * when asked for. Assigning iapProducts always rebuilds productIds from the products' skus.
 * Billing details are attached later with applyProductDetails or updateProductDetails, which
 * change the product objects in place. The parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package com.evsanor.pressreader.android.core

import android.os.Parcel
import android.os.Parcelable
import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.iap.IapProduct
import util.DateFormats
import java.util.Date

/**
 * The answer of get-issues for one issue: the attributes of its "issue" element (cid,
 * issue-date, title, result ...), the store and bundle products that sell it, and the service
 * that asked.
 */
class GetIssuesResponse() : Parcelable {
    val metadata: MutableMap<String, String?> = HashMap()
    var iapProducts: MutableList<IapProduct> = ArrayList()
        set(value) {
            field = value
            // The sku list is rebuilt from scratch, and products with a null sku are skipped, so
            // productIds can be shorter than iapProducts.
            productIds.clear()
            value.mapNotNullTo(productIds) { it.sku }
        }
    var bundleProducts: List<BundleProduct> = ArrayList()
    var service: Service? = null
    var isPreview = false
    var isAvailable = false
    var isDownloaded = false
    var message: String? = null

    /** The store skus of the products, queried from the billing client. */
    val productIds: MutableList<String> = ArrayList()

    /**
     * This returns the same list object as productIds, so later changes show through it.
     */
    val iapProductSkus: List<String> get() = productIds

    val cid: String? get() = metadata["cid"]

    val date: Date?
        get() = metadata["issue-date"]?.let {
            try {
                // The shared formatter is locked so that two callers never parse with it at the
                // same time.
                synchronized(DateFormats.dateFormat) { DateFormats.dateFormat.parse(it) }
            } catch (e: Exception) {
                null
            }
        }

    /**
     * A non-null issue-title wins, so {issue-title=B, title=A} gives B and {title=A} gives A.
     */
    val issueTitle: String? get() = metadata["issue-title"] ?: metadata["title"]

    constructor(
        metadata: Map<String, String?>,
        iapProducts: List<IapProduct>?,
        bundleProducts: List<BundleProduct>?,
        service: Service?,
        isPreview: Boolean,
        isAvailable: Boolean,
        isDownloaded: Boolean,
        message: String?
    ) : this() {
        // The entries are copied, so later changes to the caller's map do not reach metadata.
        this.metadata.putAll(metadata)
        // This goes through setProducts, so a null list becomes empty and productIds gets filled.
        setProducts(iapProducts)
        this.bundleProducts = bundleProducts ?: ArrayList()
        this.service = service
        this.isPreview = isPreview
        this.isAvailable = isAvailable
        this.isDownloaded = isDownloaded
        this.message = message
    }

    fun getTitle(): String? = issueTitle

    fun setProducts(products: List<IapProduct>?) {
        // The products are copied into a new list, so the caller's list is not shared.
        iapProducts = products?.toMutableList() ?: ArrayList()
    }

    fun addMetadata(values: Map<String, String?>) {
        // Keys that already exist are overwritten by the new values.
        metadata.putAll(values)
    }

    /** Attaches the billing client's sku details to the products of the same sku. */
    fun applyProductDetails(details: Map<*, *>) {
        // Only values that are ProductDetails are attached; a product whose sku is missing from
        // details keeps its old skuDetails.
        iapProducts.forEach { product -> (details[product.sku] as? ProductDetails)?.let { product.skuDetails = it } }
    }

    /** Takes each product's price from the billing client's product details of the same sku. */
    fun updateProductDetails(details: Map<String, ProductDetails?>?) {
        iapProducts.forEach { product ->
            details?.get(product.sku)?.let {
                // The price comes from the last pricing phase of the first subscription offer,
                // else the one-time price, else it stays unchanged. For phases [intro, recurring]
                // the recurring price is used.
                product.productPrice = it.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice
                    ?: it.oneTimePurchaseOfferDetails?.formattedPrice ?: product.productPrice
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        val keys = parcel.createStringArrayList() ?: arrayListOf()
        val values = parcel.createStringArrayList() ?: arrayListOf()
        // Keys and values arrive as two parallel lists in the same order, so index i of one
        // matches index i of the other, and values may be null.
        keys.forEachIndexed { i, key -> metadata[key] = values[i] }
        // This assignment goes through the setter, so productIds is rebuilt from the products just
        // read.
        iapProducts = parcel.createTypedArrayList(IapProduct.CREATOR) ?: ArrayList()
        bundleProducts = parcel.createTypedArrayList(BundleProduct.CREATOR) ?: ArrayList()
        service = parcel.readParcelable(Service::class.java.classLoader)
        // Each flag was written as 1 or 0.
        isPreview = parcel.readInt() == 1
        isAvailable = parcel.readInt() == 1
        isDownloaded = parcel.readInt() == 1
        message = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(ArrayList(metadata.keys))
        // The keys are iterated again with no change to the map in between, so the values line up
        // with the key list written just above.
        parcel.writeStringList(metadata.keys.map { metadata[it] })
        parcel.writeTypedList(iapProducts)
        parcel.writeTypedList(bundleProducts)
        parcel.writeParcelable(service, flags)
        parcel.writeInt(if (isPreview) 1 else 0)
        parcel.writeInt(if (isAvailable) 1 else 0)
        parcel.writeInt(if (isDownloaded) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so that Parcel finds it as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<GetIssuesResponse> {
        override fun createFromParcel(parcel: Parcel): GetIssuesResponse = GetIssuesResponse(parcel)

        override fun newArray(size: Int): Array<GetIssuesResponse?> = arrayOfNulls(size)
    }
}
