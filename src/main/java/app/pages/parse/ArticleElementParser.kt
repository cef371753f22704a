/*
 * Registers android.sax listeners on an article element, so the constructor reads nothing and
 * parsing happens later. The link listeners record the link's type and target, collect its rect
 * regions and then build the link. The article's own start and end listeners receive this parser,
 * the article parser and the optional media parser.
 */
package app.pages.parse

import android.sax.Element
import app.article5.IssueLayout
import app.article5.Link
import app.article5.IntRect
import app.article5.AdItem
import app.article5.LinkEndListener
import app.article5.LinkStartListener
import app.article5.Page
import app.article5.RectTextListener
import logging.Logger
import app.ui4.Holder
import app.article.xml.ArticleParser2
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicReference

internal class ArticleElementParser(layout: IssueLayout, articleDat: Element, noMedia: Boolean) {

    @JvmField var currentPage: Page? = null
    @JvmField var pages: ArrayList<Page>? = null
    @JvmField var regions: LinkedList<IntRect>? = null

    init {
        val linkElement = articleDat.getChild("link")
        val linkBuilder = Link.LinkBuilder(linkElement)

        // Stays empty when noMedia is set or creation fails; a null issue throws inside the try
        // and is only logged.
        val holder = Holder<AdItem.MediaParser>()
        if (!noMedia) {
            try {
                holder.value = AdItem.MediaParser(
                    layout.issue!!.layoutFile,
                    articleDat
                        .getChild("mediaRegions").getChild("mediaRegion")
                )
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
        val parser = ArticleParser2(layout, articleDat.getChild("article"))

        // Each AtomicReference acts as a mutable cell shared by the link start and end listeners,
        // and both start as empty strings.
        val currentType = AtomicReference<String?>("")
        val currentTarget = AtomicReference<String?>("")
        // The rect and link-end listeners share this local list, not the regions field.
        val regions = arrayListOf<IntRect>()

        linkBuilder.element.setStartElementListener(
            LinkStartListener(currentType, currentTarget)
        )

        linkBuilder.element.getChild("rect").setEndTextElementListener(
            RectTextListener(regions)
        )

        linkBuilder.element.setEndElementListener(
            LinkEndListener(linkBuilder, currentType, currentTarget, regions)
        )

        articleDat.setStartElementListener(ArticleStartListener(this, layout, parser))
        articleDat.setEndElementListener(
            ArticleEndListener(this, linkBuilder, noMedia, holder, parser)
        )
    }
}
