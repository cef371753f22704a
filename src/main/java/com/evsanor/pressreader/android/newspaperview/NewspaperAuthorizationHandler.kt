package com.evsanor.pressreader.android.newspaperview

import app.ui4.BaseDialogPresenter

/**
 * The owner of an inline sign-in (AuthorizationController in inline mode): told when the sign-in
 * is left without signing in, so it can close the flow.
 */
interface NewspaperAuthorizationHandler : BaseDialogPresenter.Dismissable {
    fun onAuthorizationDismissed()
}
