/*
 * Turns recovery states from a flow into UI updates on an authorization fragment: a progress
 * dialog and loading flag while running, an info or error dialog when finished, and provider
 * handling for social sign-in. Collection runs only while the owner is at least RESUMED.
 * repeatOnLifecycle cancels it when the owner drops below that state and restarts it on the next
 * resume, so the function suspends until the owner is destroyed. The success and error branches
 * hide the progress dialog and clear the loading flag that the in-progress branch set.
 */
package app.ui

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.gazette.android.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import androidx.core.text.HtmlCompat

suspend fun AuthorizationStateCollector(
    owner: LifecycleOwner,
    viewModelRecoveryState: Flow<RecoveryState>,
    fragment: AuthorizationFragment
) {
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // collectLatest cancels the block for a previous state when a newer one arrives. If the
        // flow replays its latest value, each resume re-runs that state's branch and can show its
        // dialog again.
        viewModelRecoveryState.collectLatest { recoveryState ->
            when (recoveryState) {
                is RecoveryState.RecoveryStateIdle -> Unit
                is RecoveryState.RecoveryStateInProgress -> {
                    fragment.showProgressDialog(null)
                    fragment.setRecoveryLoading(true)

                }

                is RecoveryState.RecoveryStateSuccess -> {
                    val userName = recoveryState.userName
                    fragment.hideProgressDialog()
                    fragment.setRecoveryLoading(false)

                    val infoAlertDialog = AlertDialog.Builder(
                        fragment.requireActivity(),
                        R.style.Theme_Pressreader_Info_Dialog_Alert
                    ).apply {
                        setTitle(R.string.password_recovery)
                        val resetPasswordMessage = fragment.getString(
                            R.string.password_recovery_success,
                            userName
                        )
                        // The user name is substituted into the resource string first, and the
                        // result is then parsed as HTML so any markup in it renders in the dialog.
                        setMessage(HtmlCompat.fromHtml(resetPasswordMessage, 0))
                        setPositiveButton(
                            fragment.requireActivity().getString(R.string.btn_ok),
                            DialogBackListener(
                                fragment
                            )
                        )
                    }

                    infoAlertDialog.show()


                    // Copies the recovered user name into the login field unless the view model
                    // asks to leave the form untouched.
                    if (!fragment.viewModel.skipFormPrefill) {
                        fragment.authorizationForm.authorizationUserNameEdit.setText(userName)
                    }

                }

                is RecoveryState.RecoveryStateError -> {
                    val error = recoveryState.error
                    fragment.hideProgressDialog()
                    fragment.setRecoveryLoading(false)

                    val errorDialog = AlertDialog.Builder(fragment.requireActivity())
                        .apply {
                            setTitle(R.string.error_dialog_title)
                            setMessage(error.message)
                            setPositiveButton(
                                fragment.getString(R.string.btn_ok),
                                DismissDialogListener.instance
                            )
                        }
                    errorDialog.show()
                }

                is RecoveryState.SocialProviderState -> {
                    val provider = recoveryState.provider
                    fragment.hideProgressDialog()
                    provider?.let {
                        fragment.handleProvider(it)
                    }
                }
            }

        }
    }
}
