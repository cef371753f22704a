/*
 * Carries optional colors, color angle and text color, plus required logo SVG and banner text.
 */
package app.config

data class DalraVanConfigurationEntity(
    val colors: List<String>?,
    val colorAngle: Int?,
    val textColor: String?,
    val logoSvg: String,
    val bannerText: String
)
