package app.navigation

import android.content.Intent
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * The activity that hosts the app's two routers (Main): AppNavigator.findHost finds it from a
 * context. Dialogs and pushed screens go to the dialog router (getRouter), tabs to the nav router,
 * as Main passes them to AppNavigator.handleDeepLink.
 */
interface AccountInfo {
    fun getDialogRouterFragment(): RouterFragment?
    fun getRouterFragment(): RouterFragment?
    fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun getRouter(): RouterFragment? = getDialogRouterFragment()

    val navRouter: RouterFragment?
        get() = getRouterFragment()
}
