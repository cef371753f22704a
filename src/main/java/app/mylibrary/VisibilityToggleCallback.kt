/*
 * A Boolean callback that shows the view on true and removes it from the layout with GONE on
 * false.
 */
package app.mylibrary

import android.view.View

class VisibilityToggleCallback(private val view: View) : (Boolean) -> Unit {
    public override fun invoke(t: Boolean) {
        view.visibility = if (t) View.VISIBLE else View.GONE
    }
}
