/*
 * Turns payment actions from the view model into fragment-side effects. These are finishing with a
 * result code, opening registration, authorization or confirmation screens, opening or downloading
 * a newspaper, starting an order, and showing service-selection and network-error dialogs.
 * OpenPaymentConfirmation and any unlisted action do nothing.
 */
package paymentoptions

import app.di2.AppComponent2
import app.dialogs.ConfirmDialogs
import app.dialogs.ServiceDialogs
import payment.fillOrderHelper
import payment.openIssueWithCache
import payment.openNewspaper
import payment.PaymentAction

class PurchaseEventHandler(private val fragment: PaymentOptionsFragment): (PaymentAction) -> Unit {
    override fun invoke(action: PaymentAction) {
        with(fragment) {
            when(action) {
                is PaymentAction.Finish -> {
                    finishWithResult(action.code, null)
                }

                is PaymentAction.OpenPaymentConfirmation -> {}

                is PaymentAction.OpenScreen -> {
                    when (action.screen) {
                        PaymentAction.Screen.RegisterAccount -> {
                            AppComponent2.getInstance().navigationController.openRegistration(dialogRouter,
                                action.args, action.requestCode)
                        }

                        PaymentAction.Screen.AuthorizeAccount -> {
                            // The request code is written into the action's own args bundle under
                            // requestForResult, instead of being passed as a separate argument as
                            // for the other two screens.
                            AppComponent2.getInstance().navigationController.openAuthorization(dialogRouter,
                                action.args.apply { putInt("requestForResult", action.requestCode) }, true)
                        }

                        PaymentAction.Screen.Confirmation -> {
                            AppComponent2.getInstance().navigationController.openPaymentConfirmation(
                                dialogRouter, action.args, action.requestCode)
                        }
                    }
                }

                is PaymentAction.OpenAvailableNewspaper -> {
                    activityAsBase?.let { action.openIssueWithCache(it) }
                }

                is PaymentAction.DownloadAvailableNewspaper -> {
                    activityAsBase?.let { action.openNewspaper(it) }
                }

                is PaymentAction.StartOrder -> {
                    // Without a base activity nothing happens. The completion component is created
                    // once, kept in pendingCallback and reused for later orders. Each order
                    // replaces its onComplete listener with one bound to the current action before
                    // the order helper is filled.
                    activityAsBase?.let { activity ->
                        if (pendingCallback == null) {
                            pendingCallback = AppComponent2.getInstance().createComponent(activity)
                        }
                        pendingCallback?.also { callback ->
                            callback.onComplete = PaymentResultListener(action, this)
                        }?.let {
                            action.fillOrderHelper(it)
                        }
                    }
                }
                is PaymentAction.SelectService -> {
                    // The dialog is shown only while the fragment is not finishing; otherwise the
                    // action is dropped.
                    if (!isFinishing()) {
                        ServiceDialogs.show(
                            requireActivity(), action.allServices,
                            ServiceCallback(action)
                        )
                    }
                }
                is PaymentAction.ShowNetworkError -> {
                    if (!isFinishing()) {
                        // Confirming resets stale states and retries; the other action finishes
                        // the screen cancelled.
                        ConfirmDialogs.show(
                            requireActivity(), ConfirmRetryAction(this, action),
                            ResetDialogAction(this)
                        )
                    }
                }
                else -> {}
            }
        }
    }
}
