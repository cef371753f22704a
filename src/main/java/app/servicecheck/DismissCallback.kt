/*
 * On cancel, hides the fragment's progress dialog and then finishes the fragment.
 */
package app.servicecheck

import app.ui4.BaseDialogPresenter

class DismissCallback(val fragment: ServiceCheckFragment) : BaseDialogPresenter.CancelListener {
    override fun onCancel() {
        fragment.hideProgressDialog()
        fragment.finish()
    }
}
