package app.settings.di

import app.inject.ArticleInjectorHolder

/**
 * The settings screens' component. One instance is built over the root component on first use
 * and kept for the process.
 */
abstract class SettingsComponent {

    companion object {
        private var instance: SettingsComponent? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): SettingsComponent =
            instance ?: SettingsComponentImpl(ArticleInjectorHolder.injector).also { instance = it }
    }
}
