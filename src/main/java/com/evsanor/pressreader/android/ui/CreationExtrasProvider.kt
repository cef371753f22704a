package com.evsanor.pressreader.android.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import q4.d0_2

class CreationExtrasProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * Uses the owner's default creation extras when it provides a default factory; otherwise falls
     * back to CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras =
        d0_2.a(owner)
            .let { it as? HasDefaultViewModelProviderFactory }
            ?.let { it.defaultViewModelCreationExtras }
            ?: CreationExtras.Empty
}
