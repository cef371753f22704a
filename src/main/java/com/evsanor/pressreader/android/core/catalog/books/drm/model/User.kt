/*
 * Identifies the license's user. context is read from a key written as a full URL and may be null.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id")
    val id: String,
    @SerializedName("https://www.pressreader.com/lcp/user/context")
    val context: String?
)
