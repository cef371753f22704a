/*
 * Gson model of notification title strings, all nullable, which converts them to
 * NotificationTitlesEntity.
 */
package com.evsanor.pressreader.android.core.dalravan.data.model

import com.google.gson.annotations.SerializedName
import app.config.NotificationTitlesEntity

data class NotificationTitlesDto(
    @SerializedName("BroughtBy")
    val broughtBy: String?,
    @SerializedName("ComplimentaryAccess")
    val complimentaryAccess: String?,
    @SerializedName("FeaturedCarouselTitle")
    val featuredCarouselTitle: String?,
    @SerializedName("SponsoredBy")
    val sponsorBy: String?
) {
    /**
     * Missing broughtBy, sponsorBy and complimentaryAccess values become empty strings.
     * featuredCarouselTitle passes through as it is, so it is the only title that can be null in
     * the entity.
     */
    fun toTitles() = NotificationTitlesEntity(
        broughtBy = broughtBy ?: "",
        sponsorBy = sponsorBy ?: "",
        complimentaryAccess = complimentaryAccess ?: "",
        featuredCarouselTitle = featuredCarouselTitle
    )
}
