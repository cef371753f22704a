package com.evsanor.pressreader.android.accounts.registration.view

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout

/**
 * Base of the views that ask the user for account details: the two e-mail opt-in boxes, the dialog
 * shown while the details are saved, and the handler told when the view is done or closed.
 */
abstract class BaseUserInfoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface Listener {
        fun onDone()
        fun close()
    }

    lateinit var closeHandler: Listener
    lateinit var primaryCheckBox: CheckBox
    lateinit var secondaryCheckBox: CheckBox
    @JvmField var dialog: Dialog? = null

    fun setListener(listener: Listener) {
        closeHandler = listener
    }

    /** Saves what the user entered. */
    abstract fun submit()
}
