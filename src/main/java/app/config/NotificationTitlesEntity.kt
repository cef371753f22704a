/*
 * Carries four title strings; only featuredCarouselTitle may be null.
 */
package app.config

data class NotificationTitlesEntity(
    val broughtBy: String,
    val complimentaryAccess: String,
    val featuredCarouselTitle: String?,
    val sponsorBy: String
)
