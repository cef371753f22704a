package app.navigation

import androidx.fragment.app.FragmentTransaction
import app.downloads.TransitionUtils

/**
 * Delegates the whole animation choice to TransitionUtils scale-fade transition.
 */
object ClearBackStackTransaction : Function1<FragmentTransaction, Unit> {
    override fun invoke(transaction: FragmentTransaction) {
        TransitionUtils.setScaleFadeTransition(transaction)
    }
}
