/*
 * Inflates settings_check_box_view into this frame and keeps its name, description and check box
 * views. Callers fill these in and listen to them.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import extensions.getLayoutInflater
import com.evsanor.gazette.android.R

/**
 * Settings row with a label, a description and a check box.
 */
class SettingsCheckBoxView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    val name: TextView
    val description: TextView
    val checkBox: CheckBox

    init {
        // Inflating with this as the root attaches the layout's views under the frame, so the
        // lookups below find them.
        this.context.getLayoutInflater().inflate(R.layout.settings_check_box_view, this)
        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.check_box)
    }
}
