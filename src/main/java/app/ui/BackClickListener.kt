package app.ui

import android.view.View
import com.evsanor.gazette.android.R

/**
 * The header back button of the sign-in screen (kind 0): from the form it slides back to the
 * provider page; on the first page it closes the screen.
 */
class BackClickListener(private val fragment: AuthorizationFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = with(fragment) {
        val flipper = binding.viewFlipper
        if (flipper.displayedChild > 0) {
            flipper.setInAnimation(activity, R.anim.slide_right_in)
            flipper.setOutAnimation(activity, R.anim.slide_right_out)
            flipper.showPrevious()
        } else {
            finish()
        }
    }
}
