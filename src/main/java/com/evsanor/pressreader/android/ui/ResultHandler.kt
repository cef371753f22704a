/*
 * Handles an issue access result by emitting OnShowCalendar. It then either asks the user to
 * purchase the selected issue or reports an error using the tag of the action.
 */
package com.evsanor.pressreader.android.ui

import access.IssueAccessStatus
import app.extensions.isNotNullOrBlank

class ResultHandler(
    private val viewModel: OrderViewModel,
    private val action: ViewAction
) : (IssueAccessStatus) -> Unit {
    override fun invoke(result: IssueAccessStatus) {
        viewModel.sendEffect(ViewEffect.OnShowCalendar)
        // A purchase prompt needs both no in-app products and a usable formatted price; otherwise
        // the error path runs, and action must be an OpenPaymentAction or the cast throws.
        if (result.iapProducts.isEmpty() && result.priceFormatted.isNotNullOrBlank()) {
            viewModel.sendEffect(
                ViewEffect.AskForPurchase(
                    date = viewModel.state.selection.issue.date,
                    price = result.priceFormatted,
                )
            )
        } else {
            viewModel.reportError((action as ViewAction.OpenPaymentAction).tag)
        }
    }
}
