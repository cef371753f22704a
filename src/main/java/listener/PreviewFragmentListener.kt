package listener

import app.articledetails.BaseController
import app.auth.AuthorizationController

/**
 * Bridges the preview dialog's progress events to the fragment's progress dialog.
 */
class PreviewFragmentListener(private val fragment: BaseController) : AuthorizationController.ProgressListener {
    override fun show() {
        fragment.showProgressDialog(null)
    }

    override fun hide() {
        fragment.hideProgressDialog()
    }
}
