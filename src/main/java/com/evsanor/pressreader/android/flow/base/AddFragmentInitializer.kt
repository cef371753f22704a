package com.evsanor.pressreader.android.flow.base

import androidx.fragment.app.FragmentTransaction

import app.downloads.TransitionUtils

object AddFragmentInitializer : (FragmentTransaction) -> Unit {
    /**
     * Applies a fade transition to every transaction passed in.
     */
    override fun invoke(transaction: FragmentTransaction) {
        TransitionUtils.setFadeTransition(transaction)
    }
}
