/*
 * Gson-mapped record of one active book license, linking a book id to its product, start and
 * expiry dates, sponsor and order. Only bookId is readable outside the class.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.catalog.books.model.BookProduct

data class BookActiveLicense(
    @SerializedName("bookId") val bookId: String,
    @SerializedName("product") private val product: BookProduct,
    @SerializedName("startDate") private val startDate: String,
    @SerializedName("expiryDate") private val expiryDate: String,
    @SerializedName("sponsor") private val sponsor: BookSponsor,
    @SerializedName("orderId") private val orderId: String
)
