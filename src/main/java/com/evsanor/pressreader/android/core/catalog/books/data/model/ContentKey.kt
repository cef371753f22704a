/*
 * Gson reads the encrypted content key string from the encrypted_value field.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class ContentKey(
    @SerializedName("encrypted_value")
    val encryptedValue: String
)
