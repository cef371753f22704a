/*
 * For each non-null message, clears the title LiveData and, if the fragment has an activity, shows
 * an alert with the error dialog title and that message.
 */
package app.publications3

import com.evsanor.gazette.android.R
import app.di2.AppComponent2

class ErrorDialogObserver(private val fragment: PublicationDetailsFragment) : (String?) -> Unit {
    override fun invoke(errorMessage: String?) {
        errorMessage?.let {
            fragment.viewModel.titleLiveData.setValue(null)
            fragment.activity?.apply {
                AppComponent2.getInstance().notificationHelper
                        .showAlert(this, fragment.getString(R.string.error_dialog_title), it)
                        .show()
            }
        }
    }
}
