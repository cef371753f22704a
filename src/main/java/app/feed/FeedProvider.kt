/*
 * Holds the app's current feed and picks its kind from the build configuration. create checks the
 * options in order: an empty collection source when the news feed API is off, a cached bookmarks
 * source for a configured home collection, a profile source for a publisher channel, and otherwise
 * a cached latest-news source. It stores the result in feed, adds a new TtsLanguageApplier to it
 * and returns it.
 */
package app.feed

import app.config2.AppConfig
import app.social.ContentFlags
import app.di2.AppComponent2
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

object FeedProvider {

    /**
     * Declared before feed so that it exists when feed's initializer calls create.
     */
    val factory = FeedFactory()
    var feed: BaseFeed2 = factory.create()

    class FeedFactory {
        fun create(): BaseFeed2 {
            val service = app.di2.AppComponent2.getInstance().serviceManager.currentService
            val config = AppComponent2.getInstance().appConfiguration
            val context = AppComponent2.getInstance().appContext
            val applier = TtsLanguageApplier(context)
            // Each call replaces FeedProvider.feed as well as returning it.
            feed = when {
                // With the news feed API off and no service, the current feed is kept (an empty one
                // while the first is being made), and still gets another applier added below.
                config.oemBuildParams.newsFeedApi == AppConfig.NewsFeedApi.None -> {
                    if (service != null) {
                        EmptyCollectionSource(service)
                    } else {
                        (feed as BaseFeed2?) ?: EmptyCollectionSource(service)
                    }
                }
                !config.oemBuildParams.homeCollectionId.isNullOrEmpty() -> {
                    // The publisher channel serves as the user id, and the cache key holds the
                    // collection id; for example, a home id of abc gives collectionz_abc.
                    CachedSource(
                            BookmarksSource(
                                    service,
                                    config.oemBuildParams.publisherChannel,
                                    Collection().apply {
                                        collectionId =
                                                config.oemBuildParams.homeCollectionId
                                        name = config.oemBuildParams.homeCollectionName
                                    }
                            ),
                            "collectionz_${config.oemBuildParams.homeCollectionId}"
                    )
                }
                !config.oemBuildParams.publisherChannel.isNullOrEmpty() -> {
                    ProfileFeedSource(
                            service, ContentFlags(
                            config.oemBuildParams.publisherChannel,
                            null
                    )
                    )
                }
                else -> {
                    // The key changes with the service's last sync time, so each new sync uses a
                    // different cache entry; with no service, the null is written into the key as
                    // text.
                    CachedSource(
                            LatestNewsSource(service), "homefeed_${service?.lastSyncTime}"
                    )
                }
            }
            feed.addListener(applier)
            return feed
        }
    }
}
