/*
 * Handles a fetch failure by logging it, then emitting OnShowCalendar and an error dialog. A null
 * message becomes an empty string.
 */
package com.evsanor.pressreader.android.ui

import logging.Logger

class FetchErrorHandler(private val viewModel: OrderViewModel) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Logger.d(p1)
        viewModel.sendEffect(ViewEffect.OnShowCalendar)
        viewModel.sendEffect(
            ViewEffect.ShowErrorDialog(message = p1.message ?: "")
        )
    }
}
