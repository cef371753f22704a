/*
 * Gson model of the partner banner style, pairing its required background with an optional text
 * color string.
 */
package com.evsanor.pressreader.android.core.dalravan.data.model

import com.google.gson.annotations.SerializedName

data class DalraVanConfigurationPartnerBannerDto(
    @SerializedName("Background")
    val dalraVanConfigurationBackgroundDto: DalraVanConfigurationBackgroundDto,
    @SerializedName("TextColor")
    val bannerTextColor: String?
)
