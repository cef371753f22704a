/*
 * Wires the per-page start listener and the save-on-end listener to a pages element; pages stays
 * null until the first Page tag starts.
 */
package app.pages.parse

import android.sax.Element
import app.article5.IssueLayout
import app.article5.Page

class PagesParser(layout: IssueLayout?, pages: Element) {

    @JvmField internal var pages: ArrayList<Page>? = null

    init {
        pages.setEndElementListener(PagesSaveListener(this))
        pages.getChild("http://tempuri.org/", "Page")
            .setStartElementListener(PageStartListener(this, layout))
    }
}
