/*
 * Ignores the access status it receives: it emits OnShowCalendar, then OpenPayment with false.
 */
package com.evsanor.pressreader.android.ui

import access.IssueAccessStatus

class LoadingDismissHandler(private val viewModel: OrderViewModel) : (IssueAccessStatus) -> Unit {
    override fun invoke(p1: IssueAccessStatus) {
        viewModel.sendEffect(ViewEffect.OnShowCalendar)
        viewModel.sendEffect(ViewEffect.OpenPayment(false))
    }
}
