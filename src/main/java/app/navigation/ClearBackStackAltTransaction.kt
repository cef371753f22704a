/*
 * Exposes the setScaleFadeTransition extension as a singleton function object taking a fragment
 * transaction.
 */
package app.navigation

import androidx.fragment.app.FragmentTransaction
import app.downloads.setScaleFadeTransition

object ClearBackStackAltTransaction : Function1<FragmentTransaction, Unit> {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setScaleFadeTransition()
    }
}
