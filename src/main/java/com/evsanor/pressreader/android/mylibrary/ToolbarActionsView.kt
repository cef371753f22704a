package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evsanor.gazette.android.R
import io.reactivex.disposables.CompositeDisposable

class ToolbarActionsView : FrameLayout {
    /**
     * One controller is created per view and lives as long as the view.
     */
    val actionsController = CompositeDisposable()

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.my_library_toolbar, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Called after the superclass call so the controller is released each time the view leaves
        // the window.
        actionsController.clear()
    }
}
