/*
 * Gets the ViewModel store for the lazily held owner through ViewModelStores.viewModelStoreOf each
 * time it is called.
 */
package com.evsanor.pressreader.android.flow.base

import app.publications.catalog.ViewModelStores


class ViewModelStoreLambda(private val owner: Lazy<*>) : () -> androidx.lifecycle.ViewModelStore by {
    ViewModelStores.viewModelStoreOf(owner, "owner.viewModelStore")
}
