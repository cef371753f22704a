/*
 * Bundles the app configuration with the navigator for internal use.
 */
package app.navigation2

import app.config2.AppConfig

class NavigationConfig(
    internal val appConfiguration: AppConfig,
    internal val navigation: AppNavigator
)
