/*
 * Sets the scale_fade_in enter animation and fade_out exit animation on any fragment transaction
 * it receives.
 */
package app.navigation

import androidx.fragment.app.FragmentTransaction
import com.evsanor.gazette.android.R

object ScaleFadeInTransaction : Function1<FragmentTransaction, Unit> {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setCustomAnimations(R.anim.scale_fade_in, R.anim.fade_out)
    }
}
