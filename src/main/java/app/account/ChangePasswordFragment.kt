package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articledetails.BaseDialogFragment
import app.ui.binding2.ChangePasswordBinding
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView

/** The account screen's change-password dialog; it closes once the new password is taken. */
class ChangePasswordFragment : BaseDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ChangePasswordView(requireActivity())
        view.onDone = { showKeyboard(false, null); dismiss() }
        return ChangePasswordBinding(view, view).root
    }
}
