/*
 * A two-column grid layout manager with predictive item animations turned off for its
 * RecyclerView.
 */
package com.evsanor.pressreader.android.flow.base

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class FlowFragmentOnViewCreatedClosure1x5(context: Context) : GridLayoutManager(context, 2) {
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
