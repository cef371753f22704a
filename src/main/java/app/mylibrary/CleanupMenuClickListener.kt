/*
 * On a click, builds and shows a themed popup menu anchored to the anchor's menu child. The menu
 * has two entries that use the light item layout: an edit item and a cleanup item whose subtitle
 * shows the current auto-cleanup setting. Each entry's listener is built from this popup and the
 * same fragment that was passed in here.
 */
package app.mylibrary

import android.view.Menu
import android.view.View
import app.di2.AppComponent2
import app.menu.MenuItem2
import app.menu.MenuListAdapter
import app.reader.ThemedPopupMenu
import display.DisplayUtils
import com.evsanor.gazette.android.R

class CleanupMenuClickListener(private val anchor: View,
                                                                      val controller: MyLibraryFragment2) : View.OnClickListener {
    public override fun onClick(view: View) {
        val popup = ThemedPopupMenu.createThemed(anchor.context).apply {
            val items = ArrayList<MenuItem2>()
            items.add(MenuItem2(Menu.NONE, R.drawable.i_edit_dark, anchor.context.getString(R.string.edit), null, CleanupConfirmListener(this, controller)).apply { layoutId = R.layout.menu_list_item_light })
            items.add(MenuItem2(R.drawable.am_removeissues, anchor.context.getString(R.string.pref_cleanup), null, false, CleanupDialogListener(this, controller)).apply {
                val numberOfDaysToKeep = AppComponent2.getInstance().getTokenProvider().getAutoCleanup()
                // A stored value of -1 shows the "never" text. Any other value is filled into
                // keep_back_issues; for example, 7 shows that 7 days of back issues are kept.
                subtitle = if (numberOfDaysToKeep == -1) anchor.context.getString(R.string.cleanup_never) else anchor.context.getString(R.string.keep_back_issues, numberOfDaysToKeep)
                layoutId = R.layout.menu_list_item_light
            })
            setAdapter(MenuListAdapter(anchor.context, items))
            // The anchor is the view with R.id.menu inside anchor, not the clicked view or anchor
            // itself.
            anchorView = anchor.findViewById<View>(R.id.menu)
            // The offset is 16 times DisplayUtils.scale, which gives 32 pixels at a scale of 2.0.
            verticalOffset = (16 * DisplayUtils.scale).toInt()
        }
        popup.show()
    }
}
