/*
 * Groups the content key and the user key check, each read by Gson from its own nested JSON
 * object.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class Encryption(
    @SerializedName("content_key")
    val contentKey: ContentKey,
    @SerializedName("user_key")
    val userKey: UserKey
)
