/*
 * Inflates settings_action_view into this frame and keeps its name TextView. Callers set the text
 * and attach their own click listener.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import extensions.getLayoutInflater
import com.evsanor.gazette.android.R

/**
 * Settings row with a label only, acted on by a click.
 */
class SettingsActionView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    val name: TextView

    init {
        this.context.getLayoutInflater().inflate(R.layout.settings_action_view, this)
        // The lookup must follow the inflate, since the child exists only after it.
        name = findViewById(R.id.name)
    }
}
