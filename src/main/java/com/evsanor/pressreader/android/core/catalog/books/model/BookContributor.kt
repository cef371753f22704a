/*
 * Contributor record read by Gson and serializable so it can travel whole; only id is required.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BookContributor(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("roles") val roles: List<String>? = null
) : Serializable {

    /**
     * Returns false when roles is null or lacks the exact string "A01".
     */
    fun hasAuthorRole() = roles?.contains("A01") == true
}
