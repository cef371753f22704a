package com.evsanor.pressreader.android.flow.base

import androidx.fragment.app.q_2

import app.downloads.TransitionUtils

object AddFragmentInitializer : (q_2) -> Unit {
    /**
     * Applies a fade transition to every transaction passed in.
     */
    override fun invoke(transaction: q_2) {
        TransitionUtils.setFadeTransition(transaction)
    }
}
