/*
 * Holds the two ad view providers that provideAdFramework chooses between.
 */
package app.di2

import app.ads.banner.AdViewProvider

class AdvertisementFrameworks(
    val adManagerAdvertisementFramework: AdViewProvider,
    val adMobAdvertisementFramework: AdViewProvider
)
