/*
 * One library entry: a sample flag, a numeric book id, and a timestamp kept as unparsed text.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class MyLibraryBookSingleItem(
    @SerializedName("isSample")
    val isSample: Boolean,
    @SerializedName("bookId")
    val bookId: Int,
    @SerializedName("timestamp")
    val timestamp: String
)
