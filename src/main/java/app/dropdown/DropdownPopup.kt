package app.dropdown

import android.content.Context
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import app.article5.Page
import app.pages.PageLoader

/** Page picker dropped down from an anchor: one row per page the loader gives; a tapped row goes to the callback and closes the popup. */
class DropdownPopup(context: Context, private val callback: Callback) :
    PopupWindow(ListView(context), context.resources.displayMetrics.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    interface Callback {
        fun onPageSelected(page: Page)
    }

    fun load(loader: PageLoader) {
        val pages = loader.call()
        val list = contentView as ListView
        list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_1, pages.map { "${it.pageName ?: it.number} ${it.sectionName.orEmpty()}" })
        list.setOnItemClickListener { _, _, position, _ ->
            callback.onPageSelected(pages[position])
            dismiss()
        }
    }
}
