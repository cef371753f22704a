/*
 * When invoked with a fragment transaction, it only sets a fade transition on it.
 */
package com.evsanor.pressreader.android.flow.base

import androidx.fragment.app.FragmentTransaction

import app.downloads.setFadeTransition

object AddFragmentInitializer : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setFadeTransition()
    }
}
