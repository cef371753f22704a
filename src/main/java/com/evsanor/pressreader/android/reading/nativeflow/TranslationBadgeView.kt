package com.evsanor.pressreader.android.reading.nativeflow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ui4.Resource

/**
 * Badge over an article that shows it is translated: hidden until a translation has loaded, dimmed
 * while one loads.
 */
class TranslationBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    enum class Mode { TRANSLATION, AUTO_TRANSLATION }

    private var currentMode = Mode.TRANSLATION

    val mode: Mode
        get() = currentMode

    fun setMode(mode: Mode) {
        currentMode = mode
    }

    /**
     * Shown for a loading or successful translation; an empty, failed or false result hides it.
     */
    fun bind(state: Resource<*>) {
        isEnabled = state !is Resource.LoadingResource
        visibility = when {
            state is Resource.LoadingResource -> View.VISIBLE
            state is Resource.SuccessResource && state.data == true -> View.VISIBLE
            else -> View.GONE
        }
    }
}
