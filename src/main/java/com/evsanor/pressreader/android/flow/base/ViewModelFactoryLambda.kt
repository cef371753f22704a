/*
 * Picks the ViewModel factory at call time: the lazily held owner's default factory when it
 * provides one, otherwise the fragment's own default factory.
 */
package com.evsanor.pressreader.android.flow.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider



class ViewModelFactoryLambda(
    private val fragment: Fragment,
    private val owner: Lazy<*>,
) : () -> ViewModelProvider.Factory by {
    val resolvedOwner = owner.value
    val owner = resolvedOwner as? HasDefaultViewModelProviderFactory

    owner?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
}
