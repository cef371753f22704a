/*
 * Describes an external sign-in provider: display data such as label, title, icon, colour and
 * order, an enabled flag, and the calls that start and end its login. Each login task reports
 * through a ResultListener and returns a Disposable, which may be null.
 */
package app.auth4

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.evsanor.pressreader.android.core.Service

import io.reactivex.disposables.Disposable

interface ExternalAuthProvider {

    val colorResId: Int

    fun createLoginTask(activity: Activity, service: Service, resultListener: ResultListener): Disposable?

    val id: String

    fun getLabel(context: Context): String

    val providerName: String

    val title: String

    val version: Int

    val iconResId: Int

    val order: Int

    val sortOrder: Int

    var isEnabled: Boolean

    fun logout()

    fun onResult(requestCode: Int, resultCode: Int, data: Intent?)

    val requestCode: Int

    fun createLoginTaskWithRetry(activity: Activity, service: Service, sponsored: Boolean, retryCount: String?, resultListener: ResultListener): Disposable?

    interface ClosableListener : ResultListener {
        fun onClose()
    }

    interface DismissListener : ResultListener {
        fun onDismissed()
    }

    /**
     * Success carries the auth code; failure carries an error text and a flag for whether the
     * login was cancelled.
     */
    interface ResultListener {
        fun onSuccess(authCode: String)

        fun onFailure(error: String, isCancelled: Boolean)
    }
}
