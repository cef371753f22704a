/*
 * Calls the block each time and casts the result to ViewModelStoreOwner, so null or any other type
 * throws.
 */
package com.evsanor.pressreader.android.flow.base

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(private val block: () -> Any?) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return block() as ViewModelStoreOwner
    }
}
