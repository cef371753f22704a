/*
 * Gson model of the DalraVan configuration and its conversion to DalraVanConfigurationEntity, with
 * colors taken from the nested style's banner background.
 */
package com.evsanor.pressreader.android.core.dalravan.data.model

import com.google.gson.annotations.SerializedName
import app.config.DalraVanConfigurationEntity

data class DalraVanConfigurationDto(
    @SerializedName("Style")
    val style: DalraVanConfigurationStyleDto,
    @SerializedName("Logo")
    val logo: String,
    @SerializedName("BannerText")
    val bannerText: String
) {
    /**
     * Colors come from the gradient list when a gradient exists, else from a one-item list of the
     * plain color, else null. For example, color "#fff" with no gradient gives ["#fff"] and a null
     * angle. The logo name is appended to a fixed image-server path.
     */
    fun toConfig() = style
        .dalraVanConfigurationPartnerBannerDto
        .dalraVanConfigurationBackgroundDto
        .let { background ->
            // Gradient colors win over the single background color
            background.gradient?.colors ?: background.color?.let { listOf(it) }
        }.let { colors ->
            DalraVanConfigurationEntity(
                colors = colors,
                colorAngle = style.dalraVanConfigurationPartnerBannerDto.dalraVanConfigurationBackgroundDto.gradient?.angle,
                textColor = style.dalraVanConfigurationPartnerBannerDto.bannerTextColor,
                logoSvg = "https://ingress-cdn.example/imageserver/v1/image/$logo",
                bannerText = bannerText
            )
        }
}
