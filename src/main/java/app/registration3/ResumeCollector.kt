/*
 * Collects registration states only while the lifecycle owner is at least RESUMED, restarting on
 * each resume and cancelling when it drops below. Idle is ignored. A Failed state with no error,
 * as sent by ActionRunnable kind 0, opens a preview dialog wired to ServiceCallback and
 * DismissAction. When the fragment has layout configs, it also registers the device with the
 * stored email and password. A Failed state carrying an error, as from ErrorHandlerLambda, hides
 * the progress dialog and shows an alert with the error's message.
 */
package app.registration3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.analytics2.DismissAction
import app.registration2.RegistrationFieldData
import com.evsanor.gazette.android.R
import kotlinx.coroutines.flow.Flow

/**
 * repeatOnLifecycle suspends until the owner is destroyed, so this call must run in its own
 * coroutine.
 */
suspend fun ResumeCollector(
    lifecycleOwner: LifecycleOwner,
    flow: Flow<RegistrationState>,
    fragment: RegistrationFragment,
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        flow.collect { state ->
            with(fragment) {
                when (state) {
                    RegistrationState.Idle -> Unit
                    is RegistrationState.Failed -> {
                        val throwable = state.error
                        if (throwable == null) {
                            getNavigator()
                                .createPreviewDialog(requireActivity())
                                .apply {
                                    this.authCallback = ServiceCallback(fragment)
                                    this.cancelListener = DismissAction(fragment)
                                }.also { previewDialog ->
                                    layoutConfigs?.also { configs ->
                                        previewDialog.registerDevice(
                                            (configs[R.id.user_email] as RegistrationFieldData).defaultValue,
                                            (configs[R.id.user_pwd] as RegistrationFieldData).defaultValue,
                                            getViewModel().generalInfo.deviceId ?: "",
                                            getViewModel().generalInfo.serviceName
                                        )
                                    }
                                }
                        } else {
                            hideProgressDialog()
                            showAlertDialog(
                                getString(R.string.error_dialog_title),
                                throwable.localizedMessage,
                                runnable = null
                            )
                        }
                    }
                }
            }
        }
    }
}
