/*
 * Configures a fragment transaction by applying the setFadeTransition extension from
 * app.downloads.
 */
package app.startup

import androidx.fragment.app.FragmentTransaction
import app.downloads.setFadeTransition

object FragmentTransactionInitializer : Function1<FragmentTransaction, Unit> {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setFadeTransition()
    }
}
