/*
 * Gson model of a purchasable offer; each money figure arrives both as a raw value and as a
 * preformatted display string, while currency and sponsor may be null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.google.gson.annotations.SerializedName

data class BookPurchaseProduct(
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("token") val token: String,
    @SerializedName("currency") val currency: String?,
    @SerializedName("price") val price: Float,
    @SerializedName("formattedPrice") val formattedPrice: String,
    @SerializedName("discount") val discount: Float,
    @SerializedName("formattedDiscount") val formattedDiscount: String,
    @SerializedName("total") val total: String,
    @SerializedName("formattedTotal") val formattedTotal: String,
    @SerializedName("productId") val productId: String,
    @SerializedName("autoRenewEnabled") val autoRenewEnabled: Boolean,
    @SerializedName("sponsor") val sponsor: BookSponsor?
)
