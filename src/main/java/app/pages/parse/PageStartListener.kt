/*
 * Builds a Page from the attributes of each Page start tag and appends it to the parser's list,
 * creating the list at the first page.
 */
package app.pages.parse

import android.sax.StartElementListener
import app.article5.IntRect
import app.article5.IssueLayout
import app.article5.Page
import org.xml.sax.Attributes

internal class PageStartListener(
    private val pagesParser: PagesParser,
    private val source: IssueLayout?
) : StartElementListener {
    override fun start(attributes: Attributes) {

        if (pagesParser.pages == null) {
            pagesParser.pages = arrayListOf()
        }

        val page = Page()
        page.layout = source
        page.number = attributes.getValue("PageNumber").toInt()
        page.pageName = attributes.getValue("PageName")
        page.sectionName = attributes.getValue("Section")
        // W=800 and H=1200 give "0 0 800 1200", so the bounds always start at the origin.
        page.bounds = IntRect.parse("0 0 " + attributes.getValue("W") + " " + attributes.getValue("H"))
        // "100,200,400" becomes [100, 200, 400]; a missing attribute, or a part that is not a
        // plain number such as one with spaces, throws out of this listener.
        val scales = attributes.getValue("ZoomScales").split(",").toTypedArray()
        page.zoomScales = IntArray(scales.size).apply {
            for (i in indices)
                set(i, scales[i].toInt())
        }
        pagesParser.pages?.add(page)
    }
}
