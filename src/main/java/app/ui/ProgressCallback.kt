/*
 * Forwards AuthorizationController progress events to the fragment's progress dialog, showing it
 * with a null argument.
 */
package app.ui

import app.auth.AuthorizationController

class ProgressCallback (private val fragment: AuthorizationFragment) : AuthorizationController.ProgressListener {
    override fun show() {
        fragment.showProgressDialog(null)
    }

    override fun hide() {
        fragment.hideProgressDialog()
    }
}
