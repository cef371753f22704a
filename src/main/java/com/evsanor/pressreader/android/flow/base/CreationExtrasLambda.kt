/*
 * Supplies ViewModel creation extras from the lazily held owner: its default extras if it has a
 * default factory, otherwise CreationExtras.Empty.
 */
package com.evsanor.pressreader.android.flow.base

import androidx.lifecycle.HasDefaultViewModelProviderFactory


import androidx.lifecycle.viewmodel.CreationExtras


class CreationExtrasLambda(private val owner: Lazy<*>) : () -> CreationExtras by {
    val resolvedOwner = owner.value
    val owner = resolvedOwner as? HasDefaultViewModelProviderFactory
    owner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
