/*
 * A Boolean callback that shows the fragment's progress dialog with a null argument on true and
 * hides it on false.
 */
package app.mylibrary

class ProgressDialogToggleCallback(private val fragment: OemOrderFragment) : (Boolean) -> Unit {
    public override fun invoke(t: Boolean) {
        if (t) {
            fragment.showProgressDialog(null)
        } else {
            fragment.hideProgressDialog()
        }
    }
}
