package menu

import android.view.View

/** An entry of a flow screen's tool menu: icon, title and what a tap does. */
class ToolbarItem(
    val id: Int,
    val iconRes: Int,
    val title: String,
    val tag: Any?,
    val listener: View.OnClickListener?
) {
    var isLocked = false
    var isEnabled = true
}
