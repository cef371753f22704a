/*
 * EditText that drops its focus when Back is pressed while an input method is showing.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class FilterEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {




    /**
     * onKeyPreIme sees the key before the IME handles it; focus is cleared, but the event is still
     * passed on, so normal Back handling also runs.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            clearFocus()

        }

        return super.onKeyPreIme(keyCode, event)

    }

}
