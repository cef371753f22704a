package app.extensions2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.res.ColorStateList
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.evsanor.gazette.android.R
import androidx.core.view.doOnLayout

/**
 * View helpers the screens call in the static form: visibility changes, an inflater for a parent,
 * and actions run on the view's next frame or after its layout.
 */
object DalraVanUtils {
    @JvmStatic
    fun gone(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun makeGone(view: View) = gone(view)

    @JvmStatic
    fun hide(view: View) = gone(view)

    @JvmStatic
    fun invisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun makeVisible(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun layoutInflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    @JvmStatic
    fun getLayoutInflater(parent: ViewGroup): LayoutInflater = layoutInflater(parent)

    /** Runs the action with the view once the view is laid out, at once when it already is. */
    @JvmStatic
    fun afterLayout(view: View, action: (View) -> Unit) {
        view.doOnLayout(action)
    }

    /** Runs the action with the view on the view's message queue. */
    @JvmStatic
    fun post(view: View, action: (View) -> Unit) {
        view.post { action(view) }
    }

    /** Sets the app's body font on the text. */
    @JvmStatic
    fun styleText(view: TextView) {
        view.typeface = ResourcesCompat.getFont(view.context, R.font.body_font)
    }

    /** Tints the progress indicator with the brand colour. */
    @JvmStatic
    fun styleProgress(view: ProgressBar) {
        view.indeterminateTintList = ColorStateList.valueOf(view.context.getColor(R.color.pressreader_main_green))
    }
}
