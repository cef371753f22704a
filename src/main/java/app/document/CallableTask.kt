/*
 * Runs one of two jobs, chosen by kind, as a Callable. Kind 0 builds a DocumentContents for a
 * LibraryDocumentItem once and caches it. Any other kind groups a PageLoader item's pages into
 * PageSection ranges and marks those holding its priority page. That path reads articleIndex, so
 * the index must already be set, as kind 0 does.
 */
package app.document

import app.article5.PageSection
import app.reader.PageLoader
import java.util.concurrent.Callable

class CallableTask(private val target: Any, private val kind: Int) : Callable<Any?> {
    override fun call(): Any? {
        when (kind) {
            0 -> {
                val document = target as LibraryDocumentItem
                // Built once; later calls return the cached index.
                if (document.articleIndex == null) {
                    val documentItems = DocumentContents(document)
                    documentItems.buildItems()
                    document.articleIndex = documentItems

                }
                return document.articleIndex
            }

            else -> {
                val pageLoader = target as PageLoader?
                val documentLayout = pageLoader!!.item!!.articleIndex!!.getPages(false)
                val sections: MutableList<PageSection> = ArrayList()

                var section: PageSection? = null
                var pageSection: PageSection? = null
                for (page in documentLayout!!) {
                    // A page only extends the open group when its section matches that group's
                    // start page. For example, pages 1–3 in section A then page 4 in B give a 1–3
                    // group and a group starting at 4; with priority 2, only the first is
                    // selected.
                    if (pageSection != null && pageSection.startPage!!.section == page.section) {
                        pageSection.endPage = page
                        pageSection.isSelected =
                            !(pageSection.startPage!!.number > pageLoader.item!!.priority || pageLoader.item!!.priority > pageSection.endPage!!.number)
                    } else {
                        // A page with an empty section is skipped without closing the open group,
                        // so a later page of that section still extends it.
                        if (page.section.isNotEmpty()) {
                            pageSection = PageSection(page)
                            pageSection.isSelected =
                                !(pageSection.startPage!!.number > pageLoader.item!!.priority || pageLoader.item!!.priority > pageSection.endPage!!.number)
                            sections.add(pageSection)
                        }
                    }
                }
                // When no page has a section, each page becomes its own PageSection.
                if (sections.isEmpty()) {
                    for (page in pageLoader.item!!.articleIndex!!.getPages(false)!!) {
                        section = PageSection(page)
                        section.isSelected =
                            !(section.startPage!!.number > pageLoader.item!!.priority || pageLoader.item!!.priority > section.endPage!!.number)
                        sections.add(section)
                    }
                }
                // Sorted by PageSection's own natural order.
                return sections.sorted()
            }
        }
    }
}
