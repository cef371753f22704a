package app.di6

import app.di2.AdvertisementFrameworks
import app.di2.AppModule
import app.di2.ArticleSupplier
import app.di2.ContextModule2
import app.di2.ServiceSupplier
import app.di2.ViewportSupplier
import di.AppComponent
import modules.ApiModule
import session.SessionModule

/**
 * Builds the root component from the context module and the advertisement frameworks; the other
 * modules carry no state and are made here.
 */
class AppComponentBuilder {
    private var contextModule: ContextModule2? = null
    private var advertisementFrameworks: AdvertisementFrameworks? = null

    fun contextModule(module: ContextModule2) = apply { contextModule = module }

    fun advertisementFrameworks(frameworks: AdvertisementFrameworks) = apply { advertisementFrameworks = frameworks }

    fun build(): AppComponent = AppComponent(
        checkNotNull(contextModule) { "contextModule must be set" }, AppModule(), SessionModule(), ArticleSupplier(),
        checkNotNull(advertisementFrameworks) { "advertisementFrameworks must be set" }, ViewportSupplier(),
        ServiceSupplier(), ApiModule()
    )
}
