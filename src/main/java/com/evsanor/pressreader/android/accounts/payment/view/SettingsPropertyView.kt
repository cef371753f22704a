/*
 * Inflates a settings row layout into a FrameLayout and exposes its name label, value label,
 * divider and inflated root so callers can fill or restyle them. Each constructor inflates the
 * layout, looks up the child views, and, when XML attributes are given, applies them. The lookups
 * must come first because applyAttributes writes into those views.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import extensions.getLayoutInflater
import com.evsanor.gazette.android.R
import resources.SettingsStyleables

class SettingsPropertyView : FrameLayout {

    lateinit var name: TextView
    lateinit var value: TextView
    lateinit var divider: View

    lateinit var propertyView: View

    constructor(context: Context) : super(context, null) {
        this.context.getLayoutInflater().inflate(R.layout.settings_property_view, this)

        // Inflating with this as the root attaches the layout's root as the frame's only child at
        // this point, so index 0 is that inflated root.
        propertyView = getChildAt(0)

        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet,
        0
    ) {
        this.context.getLayoutInflater().inflate(R.layout.settings_property_view, this)

        propertyView = getChildAt(0)

        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)

        applyAttributes(attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        this.context.getLayoutInflater().inflate(R.layout.settings_property_view, this)

        propertyView = getChildAt(0)

        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)

        applyAttributes(attributeSet)
    }

    /**
     * Index 1 of the shared styleable sets the name text, and a true index 0 hides the divider;
     * index 0 of the property styleable sets the value text. A null set changes nothing.
     */
    fun applyAttributes(attrs: AttributeSet?) {

        attrs?.also {
            context.obtainStyledAttributes(attrs, SettingsStyleables.BaseSettingsView, 0, 0).apply {
                name.text = getString(1)
                // This only ever hides the divider; a false or absent flag leaves its current
                // visibility alone.
                if (getBoolean(0, false)) {
                    divider.visibility = View.INVISIBLE
                }
                // Recycle comes after the reads because a typed array can't be read once it is
                // returned.
                recycle()
            }

            context.obtainStyledAttributes(attrs, SettingsStyleables.SettingsPropertyView, 0, 0).apply {
                value.text = getString(0)
                recycle()
            }
        }
    }
}
