/*
 * Shows each error message it receives as an alert over the fragment's activity, titled with
 * error_dialog_title; nothing appears without an activity or notification helper.
 */
package app.mylibrary

import com.evsanor.gazette.android.R
import app.di2.AppComponent2 as ServiceLocator

class ErrorDialogAction(private val fragment: OemOrderFragment) : Function1<String, Unit> {
    override fun invoke(errorMessage: String) {
        fragment.activity?.let { activity ->
            ServiceLocator
                .getInstance()
                .notificationHelper
                ?.showAlert(
                    activity,
                    fragment.getString(R.string.error_dialog_title),
                    errorMessage
                )?.show()
        }
    }
}
