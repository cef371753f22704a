package app.launch

import android.app.Activity
import android.content.Intent
import app.di2.AppComponent2
import app.navigation.AppNavigator
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * A navigation asked for before the catalog hub was set up, held as the intent to open; the hub
 * opens it once it is ready.
 */
object PendingNavigation {

    @JvmField
    var intent: Intent? = null

    /**
     * Opens the given intent, else the held one (which is then dropped), in the given router or the
     * activity's dialog router. Does nothing when there is none.
     */
    fun execute(activity: Activity, pending: Intent?, router: RouterFragment?) {
        val target = pending ?: intent ?: return
        intent = null
        AppComponent2.instance.router.openFromIntent(router ?: AppNavigator.findRouter(activity), target)
    }
}
