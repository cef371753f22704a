package app.article5

import android.sax.StartElementListener
import org.xml.sax.Attributes

/** Opens the issue element of layout.xml: the layout's pages and article lists start empty. */
class IssueStartListener(private val layout: IssueLayout) : StartElementListener {
    override fun start(attributes: Attributes) {
        layout.pages = null
        layout.articles = null
        layout.articleLongKeys = null
    }
}
