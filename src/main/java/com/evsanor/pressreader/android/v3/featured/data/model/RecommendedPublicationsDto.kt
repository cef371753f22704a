/*
 * Gson wrapper for a recommended-publications response: a public item list beside a private
 * MetaDto; items is null when the key is absent.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.v3.common.data.model.MetaDto

data class RecommendedPublicationsDto(
    @SerializedName("items")
    val items: List<FeaturedContentDto.Publication>?,
    @SerializedName("meta")
    private val meta: MetaDto?
)
