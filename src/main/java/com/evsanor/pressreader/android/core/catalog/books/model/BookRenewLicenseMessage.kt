/*
 * Gson message made of an optional resource id, a required default text, and optional string
 * arguments keyed by name.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.google.gson.annotations.SerializedName

data class BookRenewLicenseMessage(
    @SerializedName("resourceID") val id: String?,
    @SerializedName("resourceDefaultValue") val defaultValue: String,
    @SerializedName("resourceArg") val args: Map<String, String>?
)
