/*
 * Models a license parsed by Gson, combining its id, encryption keys, links, user and rights, and
 * is Serializable.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class License(
    @SerializedName("id")
    val id: String,
    @SerializedName("encryption")
    val encryption: Encryption,
    @SerializedName("links")
    val links: List<Links>,
    @SerializedName("user")
    val user: User,
    @SerializedName("rights")
    val rights: Rights
): Serializable {
    /**
     * Takes the first link whose rel is "publication" and returns its href, or an empty string
     * when there is no such link.
     */
    fun getPublicationHref(): String {
        return links.firstOrNull { it.rel == "publication" }?.href ?: ""
    }
}
