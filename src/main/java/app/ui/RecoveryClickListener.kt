/*
 * Reads the user name from the footer input. A non-blank name clears the field error and gives a
 * ConnectionErrorDialog a recovery action to send through retryIfOnline, while a blank one sets an
 * error and focuses the field.
 */
package app.ui

import android.view.View
import com.evsanor.gazette.android.R
import app.extensions.isNotNullOrBlank
import app.ui4.ConnectionErrorDialog
import app.widgets.textOf
import app.ui4.BaseDialogPresenter

class RecoveryClickListener(private val fragment: AuthorizationFragment) : View.OnClickListener {
    override fun onClick(view: View) = with(fragment) {
        val userName = binding.footerBinding.inputLayout.textOf()
        if (userName.isNotNullOrBlank()) {
            setFieldError(binding.footerBinding.inputLayout, null)
            val errorDialog = ConnectionErrorDialog(activity)
            errorDialog.actionListener = BaseDialogPresenter.ActionListener { viewModel.sendAction(AuthAction.RecoveryAction(userName)) }
            // Cancel hides progress and finishes with RESULT_CANCELED.
            errorDialog.cancelListener = FragmentCallbackAdapter(this@with)
            errorDialog.retryIfOnline()
        } else {
            setFieldError(binding.footerBinding.inputLayout, view.context.getString(R.string.error_empty_username))
            binding.footerBinding.inputLayout.requestFocus()
        }
        // Keeps onClick's result Unit, since the else branch ends in requestFocus's Boolean.
        Unit
    }
}
