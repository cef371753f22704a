/*
 * Models a featured item as a sealed hierarchy in which each subclass fixes its own type tag. Gson
 * reads and writes the whole item through FeaturedContentTypeAdapter, and converts the tag through
 * FeaturedContentHotSpotTypeAdapter.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(FeaturedContentTypeAdapter::class)
sealed class FeaturedContent(
    @SerializedName("type")
    val type: FeaturedContentHotSpotType
) {
    @Suppress("EnumEntryName")
    @JsonAdapter(FeaturedContentHotSpotTypeAdapter::class)
    enum class FeaturedContentHotSpotType {
        @SerializedName("Publication")
        PUBLICATION,
        @SerializedName("Document")
        DOCUMENT,
        /**
         * Stands for any tag other than Publication or Document, and carries no id or data.
         */
        EMPTY;
    }

    data class FeaturedContentPublication(
        val id: String?,
        val data: FeaturedPublication
    ) : FeaturedContent(FeaturedContentHotSpotType.PUBLICATION)

    data class FeaturedContentDocument(
        val id: String?,
        val data: Document
    ) : FeaturedContent(FeaturedContentHotSpotType.DOCUMENT)

    class FeaturedContentEmpty : FeaturedContent(FeaturedContentHotSpotType.EMPTY)
}
