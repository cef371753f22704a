/*
 * User record whose context value is read from a JSON key written as a full URI. That value may be
 * null.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id")
    val id: String,
    @SerializedName("https://www.pressreader.com/lcp/user/context")
    val context: String?
)
