/*
 * Gson model of a background gradient: an angle and its list of color strings.
 */
package com.evsanor.pressreader.android.core.dalravan.data.model

import com.google.gson.annotations.SerializedName

data class DalraVanConfigurationGradientDto(
    @SerializedName("Angle")
    val angle: Int,
    @SerializedName("Colors")
    val colors: List<String>
)
