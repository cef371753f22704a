/*
 * Holds notification title strings, where only featuredCarouselTitle may be null.
 */
package app.settings

data class NotificationTitlesItem(val broughtBy: String,
                                  val complimentaryAccess: String,
                                  val featuredCarouselTitle: String?,
                                  val sponsorBy: String)
