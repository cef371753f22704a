/*
 * Runs the block on each call and casts its result to ViewModelStoreOwner, so null or any other
 * type throws.
 */
package com.evsanor.pressreader.android.flow.base

import androidx.lifecycle.ViewModelStoreOwner

class OwnerLambda(private val block: () -> Any?) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return block() as ViewModelStoreOwner
    }
}
