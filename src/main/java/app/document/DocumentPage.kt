/*
 * Turns one page of a document format into a reader Page. The number, names, bounds and hyperlink
 * areas are copied from the format data, and the zoom scales are fixed.
 */
package app.document

import app.article5.IntRect
import app.article5.Link
import app.article5.Page
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent.Document2.Format2.Area
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent.Document2.Format2.Element2
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent.Document2.Format2.Page as Page2

class DocumentPage(data: Page2) : Page() {
    var document: LibraryDocumentItem? = null

    init {
        number = data.pageNumber
        // Name and section are both the page number as text; for example, page 7 gives "7".
        pageName = number.toString()
        sectionName = number.toString()
        val size = IntArray(2)
        size[0] = 50
        size[1] = 50
        this.zoomScales = size
        this.bounds = IntRect(0, 0, data.width, data.height)
        // Keeps only Hyperlink elements, each with its areas turned into integer rects; a null
        // elements list leaves links null.
        links = data.elements
            ?.filter { e: Element2? -> e!!.type == "Hyperlink" }
            ?.map { e: Element2? ->
                val areas = e!!.areas
                    .map { a: Area -> IntRect(a.x.toInt(), a.y.toInt(), a.width.toInt(), a.height.toInt()) }
                Link(e.type, e.url, areas)
            }
    }
}
