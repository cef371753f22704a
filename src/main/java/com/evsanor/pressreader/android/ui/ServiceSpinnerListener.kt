/*
 * Spinner listener that turns a selected Service from the adapter into a SelectSource action on
 * the details fragment.
 */
package com.evsanor.pressreader.android.ui

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.evsanor.pressreader.android.core.Service

class ServiceSpinnerListener(
    private val adapter: ArrayAdapter<Service>,
    private val owner: PublicationDetailsFragment,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The adapter item at the selected position is looked up; a null item dispatches nothing.
        adapter.getItem(position)?.let { service ->
            owner.dispatch(ViewAction.SelectSource(service))
        }
    }

    /**
     * Clearing the selection is ignored, and the last selected source stays in effect.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
