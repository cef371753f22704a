/*
 * Holds six dependencies (the five that AppNavigator's constructor takes plus a NewspaperProvider)
 * as read-only vals fixed at construction, with no behaviour of its own.
 */
package app.navigation2

import android.content.Context
import app.config2.AppConfig
import app.fragments.FragmentFactory
import app.newspapers.NewspaperProvider
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability

class NavigatorParams(
    val context: Context,
    val appConfiguration: AppConfig,
    val serviceManager: ServiceManager,
    val newspaperProvider: NewspaperProvider,
    val serviceReachability: ServiceReachability,
    val fragmentFactory: FragmentFactory
)
