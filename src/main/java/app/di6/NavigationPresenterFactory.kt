/*
 * Factory whose get() resolves the config and navigator providers on each call and hands them to
 * ArticleSupplier.provideNavigationController, returning the result as Any.
 */
package app.di6

import app.config2.AppConfig
import app.di2.ArticleSupplier
import app.navigation2.AppNavigator
import dagger.internal.Factory
import javax.inject.Provider

class NavigationPresenterFactory(val module: ArticleSupplier, val appConfigProvider: Provider<AppConfig>, val navigationControllerProvider: Provider<AppNavigator>) : Factory<Any> {
    override fun get(): Any {
        return module.provideNavigationController(appConfigProvider.get(), navigationControllerProvider.get())
    }
}
