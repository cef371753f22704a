package dialogs

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.reading.widgets.TextScaler
import com.evsanor.gazette.android.R

/**
 * The reading options: the text size, one step smaller or larger per tap. The dialog stays open
 * between taps; every change is announced by TextScaler, so open lists restyle at once.
 */
class OptionsDialog(context: Context) : AlertDialog(context) {
    init {
        setTitle(R.string.btn_font_size)
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.addView(Button(context).apply {
            text = "A-"
            setOnClickListener { TextScaler.INSTANCE.decreaseScale() }
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(Button(context).apply {
            text = "A+"
            setOnClickListener { TextScaler.INSTANCE.increaseScale() }
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        setView(row)
    }
}
