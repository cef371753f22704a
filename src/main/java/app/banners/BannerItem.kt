package app.banners

/**
 * What the hub's top and bottom banner slots hold.
 */
interface BannerItem
