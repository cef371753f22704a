/*
 * Checks the Play Store for an app update when it is built and, at most once per ask interval,
 * starts an immediate or flexible update flow. It also listens for install state changes and shows
 * a restart or failure snackbar. The constructor registers this object as the install listener, so
 * onDestroy must unregister it. onResume shows the restart prompt again for an update that is
 * already downloaded. The restart action is a ClickHandler of type 0, which calls completeUpdate
 * on this manager's appUpdateManager.
 */
package app.ui4

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import app.config2.AppPreferences
import app.di2.AppComponent2
import app.publications4.PublicationsHubViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.install.InstallState
import com.evsanor.gazette.android.R

class UpdateManager(var activity: Activity) : com.google.android.play.core.install.InstallStateUpdatedListener {
    var appUpdateManager: com.google.android.play.core.appupdate.AppUpdateManager
    val prefs: AppPreferences
    /**
     * Holds the type of the latest flow started by startUpdate and stays 0 until a flow starts.
     */
    var lastUpdateType: Int = 0
    val requestCode = 500
    /**
     * The Int product is 345,600,000, which fits in an Int, and it is widened to Long when
     * compared with elapsed milliseconds.
     */
    val askIntervalMillis = 24 * 3600 * 1000 * 4 // 4 days in milliseconds
    /**
     * It is compared with clientVersionStalenessDays, so it counts days since the update became
     * available, not version numbers.
     */
    val minVersionGap = 20

    init {
        val appComponent: AppComponent2 = AppComponent2.getInstance()
        prefs = appComponent.getTokenProvider()
        val context: Context = activity
        // The shared update component is created once and reused
        appUpdateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(context)
        val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()

        appUpdateInfoTask.addOnSuccessListener(CallbackAdapter { value ->
            val info = value as com.google.android.play.core.appupdate.AppUpdateInfo
            // The prompt goes ahead only if the hub allows it and either no ask time is stored (0)
            // or more than the interval has passed since the last ask. For example, an ask 5 days
            // ago passes and one 3 days ago does not.
            if (PublicationsHubViewModel.isUpdatePromptAllowed() && (prefs.prefs.getLong(
                    "update_version_last_time_ask",
                    0
                ) == 0L || System.currentTimeMillis() - prefs.prefs.getLong(
                    "update_version_last_time_ask",
                    0
                ) > askIntervalMillis)
            ) {
                // In Play Core, availability 2 means an update is available.
                if (info.updateAvailability() == 2) {
                    // The ask time is saved before any flow starts, so a declined or failed prompt
                    // still waits a full interval.
                    prefs.prefs.edit()
                        .putLong("update_version_last_time_ask", System.currentTimeMillis())
                        .apply()
                    // Priority above 3 prefers an immediate flow (type 1) and falls back to a
                    // flexible one (type 0).
                    if (info.updatePriority() > 3) {
                        if (info.isUpdateTypeAllowed(1))
                            startUpdate(info, 1)
                        else if (info.isUpdateTypeAllowed(0))
                            startUpdate(info, 0)
                    } else {
                        val versionCode = info.clientVersionStalenessDays()
                        // At lower priority an immediate flow starts only after at least 20 days
                        // of staleness. For example, 25 days with immediate allowed starts type 1,
                        // while null or 10 days tries flexible.
                        if (versionCode != null && versionCode >= minVersionGap && info.isUpdateTypeAllowed(1))
                            startUpdate(info, 1)
                        else if (info.isUpdateTypeAllowed(0))
                            startUpdate(info, 0)
                    }
                }
            }
            // The callback's return value is ignored, and Unit fills the return type.
            Unit
        })
        appUpdateManager.registerListener(this)
    }

    private fun startUpdate(info: com.google.android.play.core.appupdate.AppUpdateInfo, updateType: Int) {
        // The activity gets the flow's result under requestCode 500.
        appUpdateManager.startUpdateFlowForResult(info, updateType, activity, requestCode)
        lastUpdateType = updateType
    }


    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            // In Play Core's install status, 11 means downloaded and 5 means failed, and all other
            // states are ignored.
            11 -> showUpdateDownloaded()
            5 -> {
                val anchorView = activity.findViewById<View>(com.comscore.R.id.title)
                val snack = Snackbar.make(
                    anchorView, anchorView.resources
                        .getText(R.string.update_failed), Snackbar.LENGTH_INDEFINITE
                )
                ((snack.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(Color.WHITE)
                snack.show()
                timber.log.Timber.e("Update installation failed with result code: " + state.installErrorCode())
            }
        }
    }


    /**
     * An update that finished downloading while the activity was away offers the restart again.
     */
    fun onResume() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(CallbackAdapter { value ->
            val info = value as com.google.android.play.core.appupdate.AppUpdateInfo
            if (info.installStatus() == 11) {
                showUpdateDownloaded()
            }
            Unit
        })
    }

    /**
     * Install states stop reaching this activity once it is gone.
     */
    fun onDestroy() {
        appUpdateManager.unregisterListener(this)
    }

    fun showUpdateDownloaded() {
        val anchorView = activity.findViewById<View>(com.comscore.R.id.title)
        val snack = Snackbar.make(
            anchorView, anchorView.resources
                .getText(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE
        )
        // Type 0 makes the action call completeUpdate, which installs the downloaded update and
        // restarts the app.
        snack.setAction(snack.context.getText(R.string.restart), ClickHandler(this, 0))
        ((snack.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(Color.WHITE)
        snack.show()
    }
}
