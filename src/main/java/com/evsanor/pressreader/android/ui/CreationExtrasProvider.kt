/*
 * Supplies CreationExtras for a lazily resolved ViewModelStoreOwner, reading the lazy value on
 * each call. It falls back to CreationExtras.Empty when the owner does not implement
 * HasDefaultViewModelProviderFactory.
 */
package com.evsanor.pressreader.android.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        owner.value
            .let { it as? HasDefaultViewModelProviderFactory }
            ?.let { it.defaultViewModelCreationExtras }
            ?: CreationExtras.Empty
}
