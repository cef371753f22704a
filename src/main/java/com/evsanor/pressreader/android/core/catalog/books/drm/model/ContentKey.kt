/*
 * Holds the content key's encrypted value, which Gson reads from the "encrypted_value" field.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.google.gson.annotations.SerializedName

data class ContentKey(
    @SerializedName("encrypted_value")
    val encryptedValue: String
)
