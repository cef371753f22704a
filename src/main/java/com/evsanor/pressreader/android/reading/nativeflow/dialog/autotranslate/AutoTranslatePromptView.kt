/*
 * Inflates view_auto_translate_prompt into itself and exposes two things: a message that callers
 * set and a checkbox state they read back. This lets a prompt show its text and later report
 * whether auto-translate was ticked.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.evsanor.gazette.android.R

class AutoTranslatePromptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)

    : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val messageTextView: AppCompatTextView
    private val checkBox: AppCompatCheckBox

    init {
        // Passing true for attachToRoot adds the inflated children directly under this layout,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_auto_translate_prompt, this, true)
        messageTextView = findViewById(R.id.message_text_view)
        checkBox = findViewById(R.id.check_box)
    }

    fun isAutoTranslateChecked(): Boolean = checkBox.isChecked

    fun setMessageText(text: CharSequence) {
        messageTextView.text = text
    }
}
