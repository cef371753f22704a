/*
 * Decides whether a library item may be opened and then runs the caller's callback. Access counts
 * as expired when the item's issue date is already past or the device clock has moved behind a
 * recorded high-water mark. recordLastTime keeps that mark, and isClockRolledBack compares against
 * it. When access is restricted and has expired, checkAccess asks for a renewal off the main
 * thread, then grants access, starts a reload or shows a dialog.
 */
package app.ui4

import accounts.Function2Consumer
import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.account.CompositeCallback
import app.di2.AppComponent2
import app.library2.LibraryItem
import progress.ImageSource
import com.evsanor.gazette.android.R
import app.listeners.IdleTimeoutActivity
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import logging.Logger

object AccessPermissions {

    /**
     * Any issue date earlier than now counts as expired, and a null date counts as expired only if
     * the clock was rolled back.
     */
    fun isAccessExpired(item: LibraryItem, context: Context): Boolean {
        val issueDate: Date? = item.issueDate
        val calendar = Calendar.getInstance()
        return (issueDate != null  && issueDate.before(calendar.time)) || isClockRolledBack(context)
    }

    // True when the device clock is behind the last recorded time.
    @JvmStatic
    fun isClockRolledBack(context: Context): Boolean {
        // This reads the same "lasttime" preferences and "_" key that recordLastTime writes.
        val timePrefs = context.getSharedPreferences("lasttime", Context.MODE_PRIVATE)
        // When nothing has been saved yet, the default is read before currentTime, so savedTime
        // cannot exceed it and the result is false.
        val savedTime = timePrefs.getLong("_", System.currentTimeMillis())
        val currentTime = System.currentTimeMillis()
        return savedTime > currentTime
    }

    @JvmStatic
    fun recordLastTime(context: Context) {
        val preferences = context.getSharedPreferences("lasttime", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        // Storing the larger of the saved and current times means the mark never moves backward. A
        // later clock rollback then leaves the mark ahead of the device time.
        editor.putLong("_", Math.max(
            context.getSharedPreferences("lasttime", Context.MODE_PRIVATE).getLong("_", System.currentTimeMillis()),
            System.currentTimeMillis()))
        editor.apply()
    }

    @JvmStatic
    fun checkAccess(activity: Activity, disposable: CompositeDisposable?, newspaper: LibraryItem, onPermissionGranted: () -> Unit) {
        if (newspaper !is LibraryItem) return
        val component: AppComponent2 = AppComponent2.getInstance()
        val appConfiguration = component.getAppConfiguration()
        val settings = appConfiguration.settings
        val restrictEnabled = settings.enabled;

        // The renewal and dialog path runs only when the restriction setting is on and the item
        // has expired. Otherwise access is granted at once.
        if (restrictEnabled && isAccessExpired(newspaper, activity)) {
            if (NetworkUtils.isNetworkConnected()) {
                // The renewal runs on the io scheduler, and its result or error is delivered on
                // the main thread.
                val source = Single.fromCallable(LicenseRenewalTask(newspaper, 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(ImageSource(activity))
                    .doOnError(FunctionConsumer(AccessErrorLogger, 0))
                    .subscribe(Function2Consumer { result: Any?, error: Any? ->
                        val item = result as LibraryItem?
                        val e = error as Throwable?
                        val issue = newspaper
                        if (item != null) {
                            // If the renewed item is still expired, a component is loaded with the
                            // original issue's cid and date and the renewed item's service. The
                            // callback is wrapped so it can run on completion. This path needs the
                            // activity to be an IdleTimeoutActivity, or the cast throws.
                            if (isAccessExpired(item, activity)) {
                                val instance: AppComponent2 = AppComponent2.getInstance()
                                val component = instance.createComponent(activity as IdleTimeoutActivity)
                                component.cid = issue.cid
                                component.issueDate = issue.issueDate
                                component.service = AppComponent2.getInstance().serviceManager.getByName(item.serviceName)
                                component.onComplete = CompositeCallback(onPermissionGranted)
                                component.startLoad()
                            } else {
                                onPermissionGranted()
                            }
                        }
                        if (e != null) {
                            Logger.tag("checkAccessPermission")
                            Logger.log(e)
                            // Only a ResponseException with a non-empty message is shown to the
                            // user. Other errors are just logged.
                            if (e is ResponseException) {
                                val e1 = e.message
                                if (e1 != null && e1.isNotEmpty()) {
                                    val builder = AlertDialog.Builder(
                                        activity,
                                        R.style.Theme_Pressreader_Info_Dialog_Alert
                                    )
                                    builder.setMessage(e.message)
                                    builder.setPositiveButton(R.string.btn_ok, NoOpDismissListener.INSTANCE)
                                    builder.show()
                                }
                            }
                        }
                    })

                // With a null disposable, the subscription is not tracked for later disposal.
                disposable?.add(source)
            } else {
                // When offline, only a dialog is shown and onPermissionGranted is not called.
                val builder = AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                builder.setMessage(R.string.read_expired_offline)
                    .setPositiveButton(R.string.btn_ok, DismissListener.DISMISS)
                    .show()
            }
        } else {
            onPermissionGranted()
        }
    }

    /**
     * The doOnError step uses this to log errors under the same tag the subscriber uses.
     */
    private object AccessErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Logger.tag("checkAccessPermission")
            Logger.log(e)
        }
    }
}
