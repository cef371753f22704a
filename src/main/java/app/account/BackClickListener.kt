/*
 * Forwards a click to the activity's back press, or does nothing when detached.
 */
package app.account

import android.view.View

class BackClickListener(val fragment: AccountDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.activity?.onBackPressed()
    }
}
