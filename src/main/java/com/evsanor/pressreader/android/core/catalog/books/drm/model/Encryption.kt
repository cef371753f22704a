/*
 * Groups the content key and user key that Gson reads from the "content_key" and "user_key" fields
 * of the encryption object.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.google.gson.annotations.SerializedName

data class Encryption(
    @SerializedName("content_key")
    val contentKey: ContentKey,
    @SerializedName("user_key")
    val userKey: UserKey
)
