/*
 * Wraps a ViewModelStoreOwner supplier and calls it afresh on every invocation.
 */
package com.evsanor.pressreader.android.ui

import androidx.lifecycle.ViewModelStoreOwner

class StoreProvider(
    private val provider: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = provider()
}
