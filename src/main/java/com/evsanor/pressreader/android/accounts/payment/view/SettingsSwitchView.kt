/*
 * Inflates a settings row with a name label, a SwitchCompat and a divider into a FrameLayout, and
 * applies XML attributes for the label text and divider visibility. Each constructor inflates the
 * layout and binds the child views before applyAttributes writes into them.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import extensions.getLayoutInflater
import com.evsanor.gazette.android.R
import resources.SettingsStyleables

class SettingsSwitchView : FrameLayout {

    lateinit var name: TextView
    lateinit var divider: View

    /**
     * This is a val with no initializer, so each constructor must assign it exactly once; callers
     * use it to reach the switch's state.
     */
    val switch: SwitchCompat

    constructor(context: Context) : super(context, null) {
        this.context.getLayoutInflater().inflate(R.layout.settings_switch_view, this)

        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet,
        0
    ) {
        this.context.getLayoutInflater().inflate(R.layout.settings_switch_view, this)

        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)

        applyAttributes(attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        this.context.getLayoutInflater().inflate(R.layout.settings_switch_view, this)

        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)

        applyAttributes(attributeSet)
    }

    /**
     * Reads the same shared styleable indices as the property row: index 1 becomes the name text
     * and a true index 0 hides the divider. A null set changes nothing, and no value attribute is
     * read here.
     */
    fun applyAttributes(attrs: AttributeSet?) {

        attrs?.also {
            context.obtainStyledAttributes(attrs, SettingsStyleables.BaseSettingsView, 0, 0).apply {
                name.text = getString(1)
                if (getBoolean(0, false)) {
                    divider.visibility = View.INVISIBLE
                }
                // The array is returned only after both reads, since it can't be used afterwards.
                recycle()
            }
        }
    }
}
