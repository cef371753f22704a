/*
 * Holds display settings built from a DalraVanConfigurationEntity. fromEntity copies every field
 * across and turns a null colors list into an empty one, while colorAngle and textColor stay
 * nullable.
 */
package app.settings

import app.config.DalraVanConfigurationEntity

data class DalraVanConfigurationItem(val colors: List<String>,
                                       val colorAngle: Int?,
                                       val textColor: String?,
                                       val logoSvg: String,
                                       val bannerText: String) {

    companion object {
        fun fromEntity(entity: DalraVanConfigurationEntity) =
                DalraVanConfigurationItem(entity.colors ?: emptyList(),
                        entity.colorAngle, entity.textColor, entity.logoSvg, entity.bannerText)
    }
}
