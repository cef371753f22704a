/*
 * Holds the pages and articles of one library issue, and builds them through load. Load parses
 * layout.xml from the issue's zipped layout file when that file is downloaded. It then reads each
 * article's lines from the same zip and drops articles that have too little text or no title. When
 * no pages come from that step, it builds them from database rows instead. The article list and
 * its display-name keys are built lazily from the pages on first access, but article counts come
 * from the UUID map, so the two can disagree. Assigning page sets pushes the layout to subscribers
 * on the main thread.
 */
package app.article5

import android.sax.RootElement
import android.text.TextUtils
import android.util.Xml
import app.pages.PageDao
import app.library2.LibraryItem
import com.evsanor.pressreader.android.core.layout.expunges.Expunge
import com.evsanor.pressreader.android.core.layout.expunges.LoaderFromDatabase
import com.evsanor.pressreader.android.core.net.ApiRequest
import app.model.IssueCollection
import zip.StreamUtils
import app.api.PageSetsParser
import logging.Logger
import app.di2.AppComponent2
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.LinkedList
import java.util.zip.ZipFile
import kotlin.math.min
import app.listeners.ErrorHandler
import app.catalog.ServiceTitlesMapper
import io.reactivex.disposables.Disposable
import app.pages.parse.ArticleElementParser
import app.pages.parse.ParseState

open class IssueLayout {
    var pages: List<Page>? = null
    var rightToLeft = false
    /**
     * Keyed by article UUID string; its size alone drives articleCount and hasArticles,
     * independent of the lazily built article list.
     */
    val articlesUuidMap: HashMap<String, Article?> =
        HashMap<String, Article?>()
    /**
     * Null until articleList first runs; after that it is never rebuilt, so later changes to pages
     * or to page articles are not reflected.
     */
    @JvmField
    var articles: ArrayList<Article>? = null
    /**
     * Display names index-aligned with articles, since both lists are filled together in one pass.
     */
    @JvmField
    var articleLongKeys: ArrayList<String>? = null
    open var pageSets: List<IssueCollection>? = null
        set(value) {
            field = value
            // Emits on every assignment, even when the same list is set again.
            updates.onNext(this)
        }

    /** Emits this layout each time its page sets change. */
    private val updates = io.reactivex.subjects.PublishSubject.create<IssueLayout>()

    /**
     * A PublishSubject does not replay, so only page-set changes made after subscribing arrive;
     * the returned Disposable ends the subscription.
     */
    fun observeUpdates(consumer: io.reactivex.functions.Consumer<in IssueLayout>): Disposable =
        updates.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(consumer)

    /** Smart view reads the articles, so it needs a layout that has some. */
    fun isSmartViewSupported(): Boolean = hasArticles()
    open var issue: LibraryItem? = null

    constructor()

    constructor(issue: LibraryItem) {
        this.issue = issue
    }

    /**
     * A null or empty key yields an empty list, so articles whose fields are null are never
     * matched by a missing key.
     */
    fun findArticles(key: String?): List<Article?> {
        val arts: MutableList<Article?> = LinkedList()
        if (!TextUtils.isEmpty(key)) {
            for (article in articleList) {
                if (key == article.displayName || key == article.id || key == article.subtitle) arts.add(
                    article
                )
            }
        }
        return arts
    }

    /**
     * Uses the same display name, id or subtitle match as findArticles, but returns the first hit
     * in page order or null.
     */
    fun findArticle(key: String?): Article? {
        if (TextUtils.isEmpty(key)) return null
        for (article in articleList) {
            if (article.displayName == key || article.id == key || key == article.subtitle) return article
        }
        return null
    }

    // build the article list on first use
    open val articleList: List<Article>
        get() {
            // Capacity hints come from articleCount, which is the UUID map size; the lists still
            // grow if the pages hold more articles.
            if (articles == null) {
                articles =
                    ArrayList<Article>(articleCount)
                articleLongKeys =
                    ArrayList<String>(articleCount)
                // With no pages the list is left empty but non-null, so it is not built again even
                // if pages are set later.
                if (pages != null) {
                    for (page in getPages(false)!!) {
                        val pageArticles = page.articles
                        if (pageArticles != null) {
                            for (article in pageArticles) {
                                articles!!.add(article)
                                articleLongKeys!!.add(article.displayName)
                            }
                        }
                    }
                }
            }
            return articles!!
        }

    /**
     * Returns a view of at most 40 keys starting at offset; for example, with 95 keys an offset of
     * 80 yields keys 80 to 94. The offset must lie between 0 and the key count.
     */
    open fun getArticleKeysPage(offset: Int): List<String?> {
        // The articleList read is done only for its side effect of filling articleLongKeys.
        if (articleLongKeys == null) articleList
        return articleLongKeys!!.subList(
            offset,
            min(
                offset + 40,
                articleLongKeys!!.size
            )
        )
    }

    open fun getArticleKeys(): List<String>? {
        if (articleLongKeys == null) articleList
        return articleLongKeys
    }

    open fun getAllArticles(): List<Article> {
        return articleList
    }

    /**
     * Checks the UUID map rather than the article list, so the result does not depend on whether
     * articleList has been built.
     */
    open fun hasArticles(): Boolean {
        return !articlesUuidMap.isEmpty()
    }

    @get:Deprecated("")
    open val hasArticlesLegacy: Boolean
        get() = hasArticles()
    open val articleCount: Int
        get() = articlesUuidMap.size

    /**
     * Page numbers are 1-based: number 1 maps to index 0, and anything below 1 or above the page
     * count gives null. Pages must already be set, or the !! throws.
     */
    fun getPage(pageNum: Int): Page? {
        return if (pageNum > pages!!.size || 0 >= pageNum) null else pages!![pageNum - 1]
    }

    /**
     * Returns the first page set whose pages match according to hasSamePages, or null when page
     * sets have not been loaded.
     */
    open fun findPageSet(pages: Set<Int>): IssueCollection? {
        return if (pageSets == null) null else pageSets!!
            .firstOrNull { pageSet -> pageSet.hasSamePages(pages) }
    }

    /**
     * Only with reverseRTL on a right-to-left layout does this return a new reversed copy;
     * otherwise it returns the stored list itself, including null or empty.
     */
    fun getPages(reverseRTL: Boolean): List<Page>? {
        if (pages == null || pages!!.isEmpty()) return pages
        if (reverseRTL && isRightToLeft()) {
            val reversed =
                ArrayList<Page>()
            for (i in pages!!.size - 1 downTo 0) reversed.add(pages!![i])
            return reversed
        }
        return pages
    }

    /**
     * Records a page whenever its section name differs from the last named section, and always
     * records pages with no section name; an unnamed page does not change the current section. For
     * example, sections A, A, B and none give pages 1, 3 and 4. Right-to-left layouts insert each
     * start at the front, which reverses that order.
     */
    fun getSectionStarts(): List<Page> {
        val starts: MutableList<Page> =
            LinkedList<Page>()
        var currSection: String? = ""
        for (p in getPages(false)!!) {
            val sectionName = p.sectionName
            if (sectionName == null || sectionName.length == 0) {
                if (isRightToLeft()) starts.add(
                    0,
                    p
                ) else starts.add(p)
            } else if (currSection != sectionName) {
                currSection = sectionName
                if (isRightToLeft()) starts.add(
                    0,
                    p
                ) else starts.add(p)
            }
        }
        return starts
    }

    open fun isRightToLeft(): Boolean {
        return rightToLeft
    }

    /** The library entry whose files hold this layout. */
    fun getLibraryItem(): LibraryItem? = issue

    override fun toString(): String {
        // Requires pages to be set, because of the !! on pages.
        return ("IssueLayout{" +
                "mPages=" + pages!!.size +
                ", mIsRightToLeft=" + rightToLeft +
                ", mArticlesUUIDMap=" + articlesUuidMap.keys +
                ", mArticles=" + (if (articles != null) articles!!.size else "null") +
                ", mArticleLongKeys=" + articleLongKeys +
                ", mPageSets=" + (if (pageSets != null) pageSets!!.size else "null") + '}')
    }

    fun fetchPageSets(): Disposable {
        return fetchPageSetsThen(null)
    }

    /**
     * Resolves the service named by the issue and requests that issue's page sets. The response is
     * parsed, mapped through ServiceTitlesMapper, then handed to PageListConsumer with this layout
     * and the callback. Failures go to the issue-layout error logger. Requires issue to be set.
     */
    fun fetchPageSetsThen(onPageSetsLoaded: Runnable?): Disposable {
        val appManager = AppComponent2.getInstance().getServiceManager()
        val serviceName = issue!!.serviceName
        val service = appManager.getByName(serviceName)
        return ApiRequest(
            service,
            String.format("v1/issues/%s/pagesets", issue!!.issueId)
        ).get()
            .map(PageSetsParser.INSTANCE)
            .flatMap(ServiceTitlesMapper(service, 1) as io.reactivex.functions.Function<Any, io.reactivex.SingleSource<Any>>)
            .subscribe(
                PageListConsumer(this, onPageSetsLoaded),
                ErrorHandler.LOG_ISSUE_LAYOUT_MESSAGE
            )
    }

    companion object {
        /**
         * Builds a layout for a library entry in a fixed order: XML parse, line loading,
         * text-length filter, title filter, database fallback, section naming, then expunges. Each
         * later step works on the pages produced by the earlier ones.
         */
        @JvmStatic
        fun load(dbEntry: LibraryItem): IssueLayout? {
            // this function creates layouts from db
            val layout = IssueLayout(dbEntry)
            layout.rightToLeft = dbEntry.isOfflineEnabled

            // layout in library. load from file
            if (dbEntry.hasLayout() && dbEntry.isLayoutDownloaded) {
                // The article parser is attached to the page child elements, and the root start
                // and end listeners both receive the layout, with the end listener also getting
                // the parser. SAX events from Xml.parse drive all three.
                var rootElement: RootElement? = RootElement("issue")
                val mediaDir = File(dbEntry.getIssueDir(true), "media_content")
                val hasMedia = mediaDir.exists()
                val parser = ArticleElementParser(
                    layout,
                    rootElement!!.getChild("page"),
                    hasMedia
                )
                rootElement.setStartElementListener(IssueStartListener(layout))
                rootElement.setEndElementListener(IssueEndListener(layout, parser))
                var `is`: InputStream? = null
                var zip: ZipFile? = null
                // Any failure during parsing is logged and swallowed, which keeps whatever the
                // listeners had built so far. A zip without a layout.xml entry parses nothing.
                try {
                    zip = ZipFile(dbEntry.getLayoutFile())
                    val e = zip.getEntry("layout.xml")
                    if (e != null) {
                        `is` = zip.getInputStream(e)
                        Xml.parse(
                            InputStreamReader(`is`, StandardCharsets.UTF_8),
                            rootElement.contentHandler
                        )
                    }
                } catch (ex: Exception) {
                    Logger.log(ex)
                } finally {
                    if (`is` != null) {
                        try {
                            `is`.close()
                        } catch (ex: IOException) {
                            Logger.log(ex)
                        }
                    }
                    if (zip != null) {
                        try {
                            zip.close()
                        } catch (ex: IOException) {
                            Logger.log(ex)
                        }
                    }
                }

                if (layout.getPages(false) != null) {
                    var zipClos: ZipFile? = null
                    // A second ZipFile is opened because the first was closed in finally. A throw
                    // while loading any article stops loading for all the rest and is only logged.
                    try {
                        zipClos = ZipFile(dbEntry.getLayoutFile())
                        for (page in layout.getPages(false)!!) {
                            // load the lines of each article on the page
                            val articles = page.articles
                            if (articles != null && !articles.isEmpty()) {
                                for (a in articles) {
                                    a.loadLines(zipClos)
                                }
                            }
                        }
                    } catch (t: Throwable) {
                        Logger.log(t)
                    } finally {
                        StreamUtils.closeQuietly(zipClos)
                    }

                    // keep only articles whose text is longer than the configured minimum
                    for (page in layout.getPages(false)!!) {
                        val articles = page.articles
                        if (articles != null && !articles.isEmpty()) {
                            val correctArticles =
                                ArrayList<Article>()
                            for (a in articles) {
                                // Sums the lengths of non-empty lines and keeps the article as
                                // soon as the running total exceeds minTextLength. With a minimum
                                // of 100 and lines of 60 and 50, the article is kept at the second
                                // line. An article totalling exactly the minimum, or with no
                                // lines, is dropped.
                                var symbolCount = 0
                                for (s in a.collectLines(true, true, false)) {
                                    if (!TextUtils.isEmpty(s)) {
                                        symbolCount += s.length
                                    }
                                    if (symbolCount > AppComponent2.getInstance().getAppConfiguration().articleSettings.minTextLength) {
                                        correctArticles.add(a)
                                        break
                                    }
                                }
                            }
                            // The page's list is replaced only when something was dropped. The old
                            // list is cleared first, which also empties it for any other holder of
                            // that reference.
                            if (correctArticles.size != articles
                                    .size
                            ) {
                                articles.clear()
                                page.articles = correctArticles
                            }
                        }
                    }
                }

                // keep only articles that have a title
                if (layout.getPages(false) != null) {
                    for (page in layout.getPages(false)!!) {
                        val articles = page.articles
                        if (articles != null && !articles.isEmpty()) {
                            val correctArticles =
                                ArrayList<Article>()
                            for (a in articles) {
                                // An article is kept only if getTitle(true) returns non-null.
                                if (a.getTitle(true) != null) correctArticles.add(a)
                            }
                            if (correctArticles.size != articles
                                    .size
                            ) {
                                articles.clear()
                                page.articles = correctArticles
                            }
                        }
                    }
                }
            }

            // no layout or download layout in database, load pages from database
            if (layout.pages == null) {
                val parseState = ParseState(layout)
                val loadedPages =
                    ArrayList<Page>()
                val pages = PageDao.queryPagesFor(dbEntry)
                if (pages != null) {
                    try {
                        val colPageNum = pages.getColumnIndex("page_number")
                        val colPageNm = pages.getColumnIndex("page_name")
                        val colSecName = pages.getColumnIndex("section_name")
                        val colWidth = pages.getColumnIndex("width")
                        val colHeight = pages.getColumnIndex("height")
                        val colZoom = pages.getColumnIndex("zoom_scales")
                        while (pages.moveToNext()) {
                            val p = Page()
                            p.layout = parseState.issue
                            p.number = pages.getInt(colPageNum)
                            p.pageName = pages.getString(colPageNm)
                            p.sectionName = pages.getString(colSecName)
                            // Bounds are written as an origin-based rectangle string, so width 800
                            // and height 1200 give "0 0 800 1200".
                            p.bounds = IntRect.parse(
                                "0 0 " + pages.getInt(colWidth) + " " + pages.getInt(
                                    colHeight
                                )
                            )
                            // zoom_scales holds comma-separated integers, so "100,200" becomes
                            // [100, 200]. A value that is not a number throws, and finally still
                            // closes the cursor.
                            val zoom = pages.getString(colZoom)
                            val stringZoom =
                                zoom.split(",").toTypedArray()
                            val intZoom = IntArray(stringZoom.size)
                            var i = 0
                            val n = stringZoom.size
                            while (i < n) {
                                intZoom[i] = stringZoom[i].toInt()
                                i++
                            }
                            p.zoomScales = intZoom
                            loadedPages.add(p)
                        }
                    } finally {
                        pages.close()
                    }
                }
                layout.pages = loadedPages
            }

            // populate section name
            if (layout.getSectionStarts().size == 1 && layout.getPages(false)!!
                    .size > 1
            ) {
                val pages = layout.pages
                for (p in pages!!) p.sectionName = p.pageName
            }

            // add expunges
            val expunges = LoaderFromDatabase.loadExpunges(layout)
            if (expunges != null && !expunges.isEmpty()) {
                for (expunge in expunges) {
                    // Expunge page numbers are 1-based, so page 3 lands at index 2. A number
                    // outside the page range throws.
                    val pageNum = expunge.pageNumber - 1
                    val p = layout.pages!![pageNum]
                    if (p.expunges == null) p.expunges = ArrayList<Expunge>()
                    p.expunges!!.add(expunge)
                }
            }
            return if (layout.pages != null) layout else null
        }
    }
}
