package com.evsanor.pressreader.android.flow.base

import app.publications.catalog.ViewModelStores

import wu.Lazy

/**
 * Each call asks ViewModelStores for the store of the lazily supplied owner.
 */
class ViewModelStoreLambda(private val owner: Lazy<*>) : () -> Any by {
    ViewModelStores.viewModelStoreOf(owner, "owner.viewModelStore")
}
