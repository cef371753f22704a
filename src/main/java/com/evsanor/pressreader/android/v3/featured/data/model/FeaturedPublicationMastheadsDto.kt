/*
 * Gson-filled holder for a featured publication's masthead: colour and white image ids plus width
 * and height, each null when the JSON omits it.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.annotations.SerializedName

data class FeaturedPublicationMastheadsDto(
    @SerializedName("colorImageId")
    private val colorImageId: String?,
    @SerializedName("whiteImageId")
    private val whiteImageId: String?,
    @SerializedName("width")
    private val width: Int?,
    @SerializedName("height")
    private val height: Int?
)
