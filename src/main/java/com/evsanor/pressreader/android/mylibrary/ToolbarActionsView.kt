/*
 * Inflates the library selection toolbar. Once bind is called, its buttons are routed to a
 * MyLibraryViewModel and a count label follows the view model's selection stream. Subscriptions
 * collect in actionsController and are cleared when the view leaves the window.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.calendar.MyLibraryViewModel
import app.dialog.DeleteSelectedClickListener
import com.evsanor.gazette.android.R
import io.reactivex.disposables.CompositeDisposable

class ToolbarActionsView : FrameLayout {
    /**
     * clear disposes the held subscriptions but leaves the container usable, so bind can add new
     * ones after the view is reattached.
     */
    val actionsController = CompositeDisposable()

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.my_library_toolbar, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        actionsController.clear()
    }

    // Wires the selection actions to the library view model: close, select all, delete, and the selected count.
    fun bind(viewModel: MyLibraryViewModel) {
        // Close only calls setLoading(false) on the view model.
        findViewById<View>(R.id.close).setOnClickListener { viewModel.setLoading(false) }
        findViewById<View>(R.id.select_all).setOnClickListener {
            // Adds every loaded item to the selection, then pushes the updated collection so that
            // subscribers, including the count label, refresh.
            viewModel.selectedItems.addAll(viewModel.loadedItems)
            viewModel.selectedSubject.onNext(viewModel.selectedItems)
        }
        findViewById<View>(R.id.delete).setOnClickListener(DeleteSelectedClickListener(this, viewModel))
        // Each bind call adds another subscription; the label shows the size of each emitted
        // selection.
        actionsController.add(viewModel.selectedSubject.subscribe { findViewById<TextView>(R.id.count).text = it.size.toString() })
    }
}
