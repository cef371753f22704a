/*
 * Function object that applies setFadeTransition, not the scale variant, to a fragment
 * transaction.
 */
package app.navigation

import androidx.fragment.app.FragmentTransaction
import app.downloads.setFadeTransition

object ReplaceFragmentAltAction : Function1<FragmentTransaction, Unit> {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setFadeTransition()
    }
}
