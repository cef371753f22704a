/*
 * Gson model of the configuration style, which only wraps the required partner banner settings.
 */
package com.evsanor.pressreader.android.core.dalravan.data.model

import com.google.gson.annotations.SerializedName

data class DalraVanConfigurationStyleDto(
    @SerializedName("PartnerBanner")
    val dalraVanConfigurationPartnerBannerDto: DalraVanConfigurationPartnerBannerDto
)
