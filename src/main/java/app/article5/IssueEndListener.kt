package app.article5

import android.sax.EndElementListener
import app.pages.parse.ArticleElementParser

/** Closes the issue element of layout.xml: the pages collected by the page parser become the layout's. */
internal class IssueEndListener(private val layout: IssueLayout, private val parser: ArticleElementParser) : EndElementListener {
    override fun end() {
        layout.pages = parser.pages
    }
}
