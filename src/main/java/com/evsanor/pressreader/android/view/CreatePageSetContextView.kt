package com.evsanor.pressreader.android.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.ListView
import app.article4.PageSetContextListener
import app.article5.Issue
import app.menu.MenuAdapter
import app.menu.MenuItem2
import app.model.IssueCollection
import com.evsanor.pressreader.android.core.Service

/**
 * The article menu's content in page-set mode: the menu items for the focused page of the issue,
 * or of the page set being browsed.
 */
class CreatePageSetContextView(
    context: Context,
    menuItems: List<MenuItem2>,
    source: Issue,
    pageId: Int,
    pageSet: IssueCollection?,
    listener: PageSetContextListener,
    service: Service?,
    saveEnabled: Boolean
) : LinearLayout(context) {
    /** The owner the menu reports to. */
    interface Callback

    init {
        orientation = VERTICAL
        addView(ListView(context).apply { adapter = MenuAdapter(context, menuItems) })
    }
}
