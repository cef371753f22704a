package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ui3.LayoutFocusListener

/**
 * A text field under a label (the android:hint of the layout) whose colour follows the field's
 * focus, with an error line below it.
 */
class LabeledEditTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    @JvmField
    val label = TextView(context)

    val textView = EditText(context)

    private val errorText = TextView(context)

    init {
        orientation = VERTICAL
        val hint = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint))
        label.text = hint.getText(0)
        hint.recycle()
        addView(label)
        // The field sits in its own container, where FieldErrorPresenter looks for this layout.
        addView(FrameLayout(context).apply { addView(textView) })
        errorText.visibility = View.GONE
        addView(errorText)
        textView.onFocusChangeListener = LayoutFocusListener(this)
    }

    fun setError(error: String?) {
        errorText.text = error
        errorText.visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
