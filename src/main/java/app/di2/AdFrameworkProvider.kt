/*
 * Serves one of two Dagger bindings, chosen by the constructor used and recorded in kind. The
 * (AdvertisementFrameworks, Provider) constructor sets kind 0, and get() then returns the ad view
 * provider picked from AppConfig. The (Provider, Provider) constructor sets kind 1, and get() then
 * builds a new MyLibrarySync from a BookRepository and a MyLibraryCatalog.
 */
package app.di2

import app.ads.banner.AdViewProvider
import app.books.BookRepository
import app.config2.AppConfig
import app.library2.MyLibraryCatalog
import app.mylibrary.sync.MyLibrarySync
import dagger.internal.Factory

class AdFrameworkProvider : Factory<Any> {

    // 0 provides the ad framework, 1 builds the library sync
    val kind: Int
    val delegate: javax.inject.Provider<*>
    val source: Any?

    constructor(delegate: javax.inject.Provider<*>, source: javax.inject.Provider<*>) {
        this.kind = 1
        this.delegate = delegate
        this.source = source
    }

    constructor(source: AdvertisementFrameworks, delegate: javax.inject.Provider<*>) {
        this.kind = 0
        this.source = source
        this.delegate = delegate
    }

    override fun get(): Any {
        // Any kind other than 0 takes the library-sync branch, whose casts match the two-provider
        // constructor.
        return when (kind) {
            0 -> provideAdFramework(
                source as AdvertisementFrameworks,
                delegate.get() as AppConfig
            )

            else -> MyLibrarySync(
                delegate.get() as BookRepository,
                (source as javax.inject.Provider<MyLibraryCatalog>).get() as MyLibraryCatalog
            )
        }
    }

    companion object {
        @JvmStatic
        fun provideAdFramework(
            frameworks: AdvertisementFrameworks,
            appConfiguration: AppConfig
        ): AdViewProvider {
            // When appBuild.enabled is true, the adMobAdvertisementFramework field is returned;
            // otherwise adManagerAdvertisementFramework is returned.
            return if (appConfiguration.appBuild.enabled) {
                frameworks.adMobAdvertisementFramework
            } else {
                frameworks.adManagerAdvertisementFramework
            }
        }

    }
}
