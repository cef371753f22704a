package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListAdapter
import androidx.appcompat.widget.ListPopupWindow
import app.ui3.ClickHandler
import app.ui3.LayoutChangeListener
import app.ui3.SpinnerDismissListener
import app.ui3.SpinnerFocusForwarder
import app.ui3.SpinnerItemClickListener
import com.evsanor.gazette.android.R

/**
 * An edit field that takes its value from a drop-down list: a tap opens the list under the field,
 * and the chosen item is written into the field.
 */
class EditTextSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val editText = EditText(context, attrs)

    @JvmField
    val popup = ListPopupWindow(context)

    @JvmField
    var focusChangeListener: OnFocusChangeListener? = null

    @JvmField
    var itemClickListener: AdapterView.OnItemClickListener? = null

    private var adapter: ListAdapter? = null

    var selectedItemPosition = -1
        private set

    val selectedItem: Any?
        get() = adapter?.takeIf { selectedItemPosition in 0 until it.count }?.getItem(selectedItemPosition)

    init {
        editText.id = R.id.spinner_view
        // The value comes from the list only, so the field never opens the keyboard.
        editText.isFocusableInTouchMode = false
        addView(editText, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        popup.anchorView = this
        popup.isModal = true
        popup.setOnItemClickListener(SpinnerItemClickListener(this))
        popup.setOnDismissListener(SpinnerDismissListener(this, this))
        editText.setOnClickListener(ClickHandler(this, this, 0))
        editText.onFocusChangeListener = SpinnerFocusForwarder(this)
        addOnLayoutChangeListener(LayoutChangeListener(this, this))
    }

    fun setAdapter(adapter: ListAdapter) {
        this.adapter = adapter
        popup.setAdapter(adapter)
    }

    fun setSelection(position: Int) {
        selectedItemPosition = position
        editText.setText(selectedItem?.toString())
    }
}
