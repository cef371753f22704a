/*
 * Presents a LibraryDocumentItem as an IssueLayout that has pages but no articles: each article
 * query returns false, zero or an empty list, and findPageSet finds nothing. Its pages come only
 * from buildItems, which takes them from the document's chosen format and wraps each in a
 * DocumentPage.
 */
package app.document

import app.article5.Article
import app.article5.IssueLayout
import app.article5.Page
import app.model.IssueCollection
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent.Document2.Format2

class DocumentContents(private val document: LibraryDocumentItem) :
    IssueLayout(document) {
    override fun hasArticles(): Boolean {
        return false
    }

    override val hasArticlesLegacy: Boolean
        get() = false

    override fun getAllArticles(): List<Article> {
        return ArrayList()
    }

    override val articleCount: Int
        get() = 0

    override fun getArticleKeys(): List<String> {
        return ArrayList()
    }

    override fun getArticleKeysPage(i: Int): List<String> {
        return ArrayList()
    }

    override val articleList: List<Article>
        get() = ArrayList()

    override fun isRightToLeft(): Boolean {
        // True only when isOfflineEnabled is exactly true; null counts as false.
        return document.isOfflineEnabled == true
    }

    override fun findPageSet(pages: Set<Int>): IssueCollection? {
        return null
    }

    override var pageSets: List<IssueCollection>? = ArrayList()

    fun buildItems() {
        val pages = ArrayList<Page>()
        // The new list is installed before it is filled and replaces any earlier pages.
        this.pages = pages
        var format: Format2? = null
        if (document.document.formats != null) {
            // The first format that is missing or does not have an empty page list is used
            for (i in document.document.formats!!.indices) {
                val item = document.document.formats!![i]
                if (item == null || item.pages == null || !item.pages!!.isEmpty()) {
                    format = item
                    break
                }
            }
        }
        // A null format, or one with a null page list, leaves the layout with no pages.
        if (format != null && format.pages != null) {
            for (item in format.pages!!) {
                // Null page entries are skipped; each kept page links back to this document and
                // this layout.
                if (item != null) {
                    val page = DocumentPage(item)
                    page.document = document
                    page.layout = this

                    pages.add(page)
                }
            }
        }
    }
}
