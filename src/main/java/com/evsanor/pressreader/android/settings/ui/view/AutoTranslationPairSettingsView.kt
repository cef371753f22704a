/*
 * Settings row for one auto-translation pair: it inflates its layout, attaches it to itself, and
 * exposes the pair's text view and a delete image view for the owner to fill and wire up.
 */
package com.evsanor.pressreader.android.settings.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.gazette.android.R

class AutoTranslationPairSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = DEFAULT_INT
) : ConstraintLayout(context, attrs, defStyle) {

    val pairTextView: AppCompatTextView
    val deleteImageView: AppCompatImageView

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_auto_translation_pair_settings, this, true)
        pairTextView =
            view.findViewById(R.id.pair_text_view)
        deleteImageView =
            view.findViewById(R.id.delete_image_view)
    }

    companion object {
        private const val DEFAULT_INT = 0
    }
}
