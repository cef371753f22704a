package com.evsanor.pressreader.android.core.catalog.books.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The id and name of a book's publisher or supplier.
 */
data class BookPublisher(
        @SerializedName("id") val id: String? = null,
        @SerializedName("name") val name: String? = null
) : Serializable
