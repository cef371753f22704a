/*
 * Drives a progress dialog from dialog states. A SharedInstance state shows a processing dialog,
 * while error and success results hide it and finish the fragment. Errors also show the
 * throwable's message in a toast. Before that, successes may show a nothing-to-restore toast or
 * open or download a newspaper, depending on the action they carry.
 */
package paymentoptions

import android.app.ProgressDialog
import android.widget.Toast
import app.di2.AppComponent2
import app.ui4.DialogBase
import app.ui4.ErrorResult
import app.ui4.SharedInstance
import app.ui4.SuccessResult
import com.evsanor.gazette.android.R
import payment.openIssueWithCache
import payment.openNewspaper
import payment.PaymentAction

class ProgressDialogHandler(private var progressDialog: ProgressDialog?,
                            private val fragment: PaymentOptionsFragment): (DialogBase) -> Unit {
    /**
     * Dismisses whichever dialog was shown last; each SharedInstance state replaces the held
     * reference.
     */
    fun dismiss() {
        progressDialog?.dismiss()
    }

    override fun invoke(state: DialogBase) {
        when (state) {
            is SharedInstance -> {
                // The title is empty, and the message text is read through the application context
                // rather than the fragment.
                progressDialog = ProgressDialog.show(
                    fragment.activity,
                    "",
                    AppComponent2.getInstance().appContext.getText(R.string.dlg_processing)
                )
            }
            is ErrorResult<*> -> {
                progressDialog?.hide()
                fragment.finish()
                // The message is null when the error is not a Throwable.
                Toast.makeText(fragment.activity, (state.error as? Throwable)?.message, Toast.LENGTH_SHORT).show()
            }
            is SuccessResult<*> -> {
                when (val result = state.data) {
                    is PaymentAction.Retry -> {
                        Toast.makeText(
                            fragment.activity,
                            R.string.restore_purchases_nothing_to_restore,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                    is PaymentAction.OpenAvailableNewspaper -> {
                        fragment.activityAsBase
                            ?.let { result.openIssueWithCache(it) }
                    }
                    is PaymentAction.DownloadAvailableNewspaper -> {
                        fragment.activityAsBase
                            ?.let { result.openNewspaper(it) }
                    }
                }
                // Runs for every success, after any action above has been started.
                progressDialog?.hide()
                fragment.finish()
            }
        }
    }
}
