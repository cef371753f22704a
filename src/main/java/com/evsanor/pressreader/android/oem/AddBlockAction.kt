package com.evsanor.pressreader.android.oem

import androidx.fragment.app.FragmentTransaction
import app.downloads.TransitionUtils

/**
 * Only sets the fade transition on the transaction; nothing is committed here.
 */
object AddBlockAction : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        TransitionUtils.setFadeTransition(
            transaction
        )
    }
}
