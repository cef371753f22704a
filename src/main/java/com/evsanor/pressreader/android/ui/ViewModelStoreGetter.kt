/*
 * Gives a ViewModelStore for a lazy owner by passing the Lazy itself, unresolved, with a fixed
 * label to ViewModelStores.viewModelStoreOf.
 */
package com.evsanor.pressreader.android.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.publications.catalog.ViewModelStores

class ViewModelStoreGetter(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ViewModelStores.viewModelStoreOf(owner, "owner.viewModelStore")
}
