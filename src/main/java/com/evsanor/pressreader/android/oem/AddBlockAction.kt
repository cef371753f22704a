/*
 * Supplies a reusable transaction step that applies setFadeTransition to whichever
 * FragmentTransaction it is given.
 */
package com.evsanor.pressreader.android.oem

import androidx.fragment.app.FragmentTransaction
import app.downloads.setFadeTransition

object AddBlockAction : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setFadeTransition()
    }
}
