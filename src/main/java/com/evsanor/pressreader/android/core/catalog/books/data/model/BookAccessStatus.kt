/*
 * Gson-mapped access status for a book. Only the availability flag is public and mutable.
 * markAvailable sets it to true locally and leaves the other fields untouched.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.catalog.books.model.BookProduct

data class BookAccessStatus(
    @SerializedName("available") var available: Boolean? = false,
    @SerializedName("startDate") private val startDate: String? = null,
    @SerializedName("expiryDate") private val expiryDate: String? = null,
    @SerializedName("product") private val product: BookProduct? = null,
    @SerializedName("sponsor") private val sponsor: BookSponsor? = null
) {

    fun markAvailable() {
        available = true
    }
}
