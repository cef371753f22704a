/*
 * Holds the account manager, service manager, device identifier and analytics tracker for
 * ServiceCheckFragment, and keeps no other state.
 */
package app.servicecheck

import androidx.lifecycle.ViewModel
import app.account4.AccountManager
import app.analytics4.CompositeAnalyticsTracker
import app.config2.DeviceIdentifier
import com.evsanor.pressreader.android.core.ServiceManager

class ServiceViewModel(
    val clientConfigRepository: AccountManager,
    val serviceManager: ServiceManager,
    val generalInfo: DeviceIdentifier,
    val analyticsTracker: CompositeAnalyticsTracker
) : ViewModel()
