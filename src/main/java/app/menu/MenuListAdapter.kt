/*
 * A light radio-style menu adapter in which the base class builds each row. Type-0 rows are then
 * deactivated, and their CheckedTextView title shows the item's activated flag as its checked
 * state.
 */
package app.menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.evsanor.gazette.android.R

class MenuListAdapter(context: Context, list: List<MenuItem2>) : MenuAdapter(context, list, R.style.Theme_Pressreader_Base_DayNight) {

    init {
        itemLayoutId = R.layout.menu_list_item_light_radio
        headerLayoutId = R.layout.menu_list_item_header_light_line
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        if (getItem(position).type == 0) {
            view.isActivated = false
            (view.findViewById<View>(com.comscore.R.id.title) as? CheckedTextView)?.isChecked = getItem(position).activated
            // The position < count - 1 check keeps items[position + 1] in range. With types 0, 0,
            // 1, row 0 gets INVISIBLE and row 1 gets VISIBLE, and a type-0 last row always shows
            // its divider.
            val divider = view.findViewById<View>(R.id.divider)
            // hide the divider when the next entry is of the same type
            divider?.visibility = if (position < count - 1 && items[position + 1].type == 0) View.INVISIBLE else View.VISIBLE
        }
        return view
    }
}
