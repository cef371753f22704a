package app.equality

/**
 * The premium trial banner at the head of the accounts list; there is only one, so any two are
 * the same item.
 */
class PremiumBannerItem : EqualityItem {
    override fun matchesId(other: Any?): Boolean = other is PremiumBannerItem

    override fun matchesContent(other: Any?): Boolean = other is PremiumBannerItem
}
