package app.pages

import app.article5.Page
import app.library2.LibraryItem
import java.util.concurrent.Callable

/** The item's pages in layout order, from its loaded layout; none while no layout is loaded. */
class PageLoader(@JvmField val item: LibraryItem) : Callable<List<Page>> {
    override fun call(): List<Page> = item.articleIndex?.getPages(false).orEmpty()
}
