package com.evsanor.pressreader.android.oem

import androidx.fragment.app.q_2
import app.downloads.TransitionUtils

/**
 * Only sets the fade transition on the transaction; nothing is committed here.
 */
object AddBlockAction : (q_2) -> Unit {
    override fun invoke(transaction: q_2) {
        TransitionUtils.setFadeTransition(
            transaction
        )
    }
}
