package app.extensions2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
}
