/*
 * Singleton function object that applies setScaleFadeTransition to whatever fragment transaction
 * it is invoked with.
 */
package app.navigation

import androidx.fragment.app.FragmentTransaction
import app.downloads.setScaleFadeTransition

object ClearBackStackTransaction : Function1<FragmentTransaction, Unit> {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setScaleFadeTransition()
    }
}
