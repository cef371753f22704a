package app.widgets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.textfield.TextInputLayout

/**
 * Pads the view by the system bars and the keyboard, so an edge-to-edge screen keeps its content
 * out from under them. The padding the view had is kept and added to.
 */
fun View.applyInsets() {
    val left = paddingLeft
    val top = paddingTop
    val right = paddingRight
    val bottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
        view.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/** The field's text, trimmed; empty when the field has no text. */
fun TextInputLayout.textOf(): String = editText?.text?.toString()?.trim() ?: ""
