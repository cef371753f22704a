package app.ui

import android.view.View
import com.evsanor.gazette.android.R
import app.auth.FragmentCancelListener
import app.extensions.isNotNullOrBlank
import app.ui4.ConnectionErrorDialog
import app.widget.ViewInsets

class RecoveryClickListener(private val fragment: AuthorizationFragment) : View.OnClickListener {
    override fun onClick(view: View) = with(fragment) {
        // Blank input counts as empty and shows the field error instead of sending a request.
        val userName = ViewInsets.readText(binding.footerBinding.recoveryUserName)
        if (userName.isNotNullOrBlank()) {
            // The previous error is cleared before retrying, so a stale message never stays
            // visible.
            setFieldError(binding.footerBinding.recoveryUserName, null)
            val errorDialog = ConnectionErrorDialog(activity)
            // The reset runs through the connection dialog, which calls it only when online, or
            // lets the user retry or cancel.
            errorDialog.actionListener= Runnable { resetPassword(userName) }
            errorDialog.cancelListener = FragmentCancelListener(this@with)
            errorDialog.retryIfOnline()
        } else {
            setFieldError(binding.footerBinding.recoveryUserName, view.context.getString(R.string.error_empty_username))
            binding.footerBinding.recoveryUserName.requestFocus()
        }
        // Unit is returned explicitly because the with block would otherwise yield the if
        // expression's value.
        Unit
    }
}
