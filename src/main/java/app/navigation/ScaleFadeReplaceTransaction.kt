/*
 * Sets scale_fade_in as enter and scale_fade_out as exit animation on the fragment transaction it
 * receives.
 */
package app.navigation

import androidx.fragment.app.FragmentTransaction
import com.evsanor.gazette.android.R

object ScaleFadeReplaceTransaction : Function1<FragmentTransaction, Unit> {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setCustomAnimations(R.anim.scale_fade_in, R.anim.scale_fade_out)
    }
}
