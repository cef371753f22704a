/*
 * Gson model of a banner background, holding an optional gradient and an optional single color
 * string.
 */
package com.evsanor.pressreader.android.core.dalravan.data.model

import com.google.gson.annotations.SerializedName

data class DalraVanConfigurationBackgroundDto(
    @SerializedName("Gradient")
    val gradient: DalraVanConfigurationGradientDto?,
    @SerializedName("Color")
    val color: String?
) {
}
