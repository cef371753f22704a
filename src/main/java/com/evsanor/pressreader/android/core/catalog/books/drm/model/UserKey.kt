/*
 * Carries the value that Gson maps from the user key's "key_check" field.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.google.gson.annotations.SerializedName

data class UserKey(
    @SerializedName("key_check")
    val keyCheck: String
)
