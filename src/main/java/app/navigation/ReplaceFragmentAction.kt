/*
 * Singleton function object that applies setScaleFadeTransition to the fragment transaction it is
 * invoked with.
 */
package app.navigation

import androidx.fragment.app.FragmentTransaction
import app.downloads.setScaleFadeTransition

object ReplaceFragmentAction : Function1<FragmentTransaction, Unit> {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setScaleFadeTransition()
    }
}
