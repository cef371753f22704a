/*
 * Describes one link entry. rel and href are declared non-null, while type, title, length and hash
 * are nullable and stay null when absent.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.google.gson.annotations.SerializedName

data class Links(
    @SerializedName("rel")
    val rel: String,
    @SerializedName("href")
    val href: String,
    @SerializedName("type")
    val type: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("length")
    val length: Int?,
    @SerializedName("hash")
    val hash: String?
)
