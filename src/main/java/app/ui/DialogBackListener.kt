/*
 * Dismisses the dialog, then slides the fragment's view flipper back one page when the view model
 * reports no previous step, and otherwise finishes the fragment.
 */
package app.ui

import android.content.DialogInterface
import com.evsanor.gazette.android.R

class DialogBackListener(private val fragment: AuthorizationFragment) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) = with(fragment) {
        dialog.dismiss()
        if (!viewModel.hasPreviousStep) {
            binding.viewFlipper.run {
                setInAnimation(activity, R.anim.slide_right_in)
                setOutAnimation(activity, R.anim.slide_right_out)
                showPrevious()
            }
        } else {
            finish()
        }
    }
}
