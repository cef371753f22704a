/*
 * Gson maps each listed JSON string to its constant through @SerializedName, so renaming a
 * constant leaves its wire value unchanged.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.google.gson.annotations.SerializedName

enum class BookRenewLicenseStatus {
    @SerializedName("Unchanged")
    UNCHANGED,

    @SerializedName("Renewed")
    RENEWED,

    @SerializedName("GracePeriodAdded")
    GRACE_PERIOD_ADDED,

    @SerializedName("PurchaseRequired")
    PURCHASE_REQUIRED
}
