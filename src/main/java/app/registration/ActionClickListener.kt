/*
 * Routes a click to one of four actions chosen by id. It casts the held view to the type that
 * action needs, so pairing an id with a view of another type throws ClassCastException. Id 0
 * closes a user-info view and 1 shows hotspot info or asks for location permission first. Id 2
 * opens the feedback URL, and any other id clears a library loading flag.
 */
package app.registration

import android.Manifest
import android.view.View
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton
import app.navigation.AppNavigator
import app.notify.PermissionHelper
import app.mirovik.callbacks.HotSpotInfoProvider
import app.di2.AppComponent2 as AppContext
import app.calendar.MyLibraryViewModel
import app.more.MoreFragment
import timber.log.Timber

class ActionClickListener(private val view: Any, private val id: Int) : View.OnClickListener {

    override fun onClick(p0: View?) {
        when (id) {
            0 -> (view as BaseUserInfoView).closeHandler.close()
            1 -> (view as HotSpotFloatingButton).run {
                Timber.tag("HotSpotFloatingButton")
                Timber.d("show popup")
                // The !! makes the click throw when the button's context resolves to no Activity.
                val activity = AppNavigator.findActivity<android.app.Activity>(context)!!
                val isLocationGranted =
                    PermissionHelper.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                val hotspotController = AppContext.getInstance().hotspotController
                // status 5 requires a location permission before the popup can be shown
                val isProgressing = hotspotController.currentHotspot.sponsorship == 5
                if (isProgressing && !isLocationGranted) {
                    hotspotController.requestLocationPermission(
                        activity,
                        null
                    )
                } else if (activity is HotSpotInfoProvider) {
                    // Hotspot info is shown only when the activity implements HotSpotInfoProvider;
                    // in any other case the click ends here.
                    activity.showHotSpotInfo()
                }
            }
            2 -> (view as MoreFragment).run {
                appNavigator.launchExternalWebViewer(activity, appConfig.general.feedback.url)
            }
            else -> (view as MyLibraryViewModel).setLoading(false)
        }
    }
}
