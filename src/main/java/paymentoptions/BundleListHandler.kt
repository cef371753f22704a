/*
 * Reacts to each bundle-list result the fragment observes. A non-null but empty list is treated as
 * an account problem: an account-status dialog is shown and the screen finishes cancelled. Any
 * other result, including one whose data is null, goes to the list's adapter, which is built on
 * the first result and reused afterwards, and the loading status view gets the empty-result text.
 * A null resource is ignored.
 */
package paymentoptions

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.di2.AppComponent2
import app.library.actions.CommentsDismissListener
import app.listeners.DialogOptionListener
import app.dialogs.DismissOnClickListener
import app.reader.LoadingStatusHelper
import app.ui4.Resource
import bundlelist.BundleAdapter
import bundlelist.BundleAdapterData
import com.evsanor.gazette.android.R

class BundleListHandler(private val fragment: PaymentOptionsFragment): (Resource<*>?) -> Unit {
    override fun invoke(resource: Resource<*>?) {
        resource?.let { bundlesResult ->
            with(fragment) {
                // The data is cast to a list without a type check; a null list falls through to
                // the adapter branch.
                val bundleList = bundlesResult.data as List<*>?
                if (bundleList!= null && bundleList.isEmpty()) {
                    val ctx = requireContext()
                    val smartName = getString(R.string.smart_edition_name)
                    // The smart edition name is substituted into the authorization message's
                    // format string.
                    val authText = String.format(getString(R.string.authorization_text),
                        smartName)
                    val alert = AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_Pressreader_Info_Dialog_Alert
                    )
                        .setTitle(getString(R.string.account_status))
                        .setMessage(authText)
                        .setCancelable(true)
                        .setOnCancelListener(DismissOnCancelListener)

                    // With sign-in hidden, or for a registered user, only Cancel is offered.
                    // Otherwise sign-in and sign-up buttons are added as each is enabled, and
                    // Cancel only when neither is. For example, signInEnabled true with
                    // signUpDisabled true gives only the positive sign-in button.
                    if (!AppComponent2.getInstance().appConfiguration.accountSettings.signInHidden) {
                        if (app.di2.AppComponent2.getInstance().serviceManager.currentService?.isRegisteredUser() == true) {
                            alert.setNegativeButton(
                                R.string.btn_cancel, DismissOnClickListener.INSTANCE
                            )
                        } else {
                            val singIn = AppComponent2.getInstance().appConfiguration.authSettings.signInEnabled
                            val singUp = !AppComponent2.getInstance().appConfiguration.registration.signUpDisabled
                            if (singIn || singUp) {
                                if (singIn) {
                                    alert.setPositiveButton(R.string.sing_in, SignInClickListener(ctx))
                                }
                                if (singUp) {
                                    alert.setNegativeButton(R.string.sign_up,
                                        DialogOptionListener(ctx, 1)
                                    )
                                }
                            } else {
                                alert.setNegativeButton(R.string.btn_cancel,
                                    CommentsDismissListener.RETRY
                                )
                            }
                        }
                    } else {
                        alert.setNegativeButton(R.string.btn_cancel, DismissOnClickListener.INSTANCE)
                    }
                    alert.create().show()

                    // The screen finishes right after the dialog is shown, with RESULT_CANCELED
                    // and no data.
                    finishWithResult(Activity.RESULT_CANCELED, null)
                } else {
                    (bundlesResult.data as List<*>?).also {
                        recyclerView?.let { list ->
                            var adapter = list.adapter as? BundleAdapter
                            // The adapter is created once, on the first result. BundleActions
                            // serves as both the adapter data's callback and its holder's actions,
                            // and the data gets the view model's current error message, or an
                            // empty string.
                            if (adapter == null) {
                                val data = BundleAdapterData(viewModel.errorMessage.value ?: "")
                                val callback = BundleActions(this)
                                data.callback = callback
                                data.holder.actions = callback

                                adapter = BundleAdapter(data)
                                adapter.submitList(it)

                                list.adapter = adapter
                            } else {
                                // Later results only replace the list in the existing adapter.
                                adapter.submitList(it)
                            }
                        }
                        loadingStatusView?.let { loadingStatus ->
                            LoadingStatusHelper.showStatusIfEmpty(bundlesResult,
                                loadingStatus,
                                null,
                                getString(R.string.bundle_empty_result)
                            )
                        }
                    }
                }
            }
        }
    }
}
