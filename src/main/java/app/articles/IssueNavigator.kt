/*
 * Drives article-by-article navigation through one issue for radio-style playback, on top of
 * ArticlePresenter. The constructor loads the issue from the repository, stores the resulting
 * navigator in issue, sets loaded and moves to any requested start article or page. Every move
 * changes sectionIndex and pageIndex on that shared navigator, then calls loadCover with a
 * PlaybackEvent naming the direction. release saves the current position and bookmarks to the
 * newspaper_radio table, so it must run after loading.
 */
package app.articles

import android.text.TextUtils
import android.content.ContentValues
import app.database.IssueDatabase
import app.di2.AppComponent2 as AppComponent
import app.issue.Article
import app.issue.ArticleGroup
import app.issue.RadioPreconditions
import app.library2.LibraryItem
import app.playback.PlaybackDirection
import app.playback.PlaybackEvent
import com.evsanor.pressreader.android.core.Service
import newspaper.radio.RadioRepository
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class IssueNavigator (
        val catalogItem: LibraryItem?,
        private val service: Service?,
        repository: RadioRepository,
        private val title: String?,
        val issueId: String?,
        val issueDate: Date?,
        val target: RadioPreconditions?) : ArticlePresenter() {

    /**
     * Assigned only inside the load callback, either the loaded navigator or an empty one on
     * error; members that read it without a guard throw if called before then.
     */
    private lateinit var issue: app.issue.IssueNavigator
    /**
     * Set only after a successful load, so methods guarded by it return early both before loading
     * and after a failed one.
     */
    private val loaded = AtomicBoolean(false)

    companion object {
        // Replaces the navigator's key with the title plus the formatted date, for example "Daily
        // (05 Mar 2021)", overwriting the language set earlier in the load callback.
        private fun buildTitle(navigator: IssueNavigator, issue: app.issue.IssueNavigator?, title: String?, issueDate: Date?) {
            if (issue != null) {
                val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
                issue.key = String.format("%1\$s (%2\$s)", title, dateFormat.format(issueDate))
            }
        }
    }

    override fun getTitle(): String {
        if (title == null)
            // Without a constructor title, this is the issue key once loaded and an empty string
            // before.
            return if (loaded.get()) issue.key ?: "" else ""
        return title!!
    }

    override fun getPageItems(index: Int): List<Article>? {
        val group = issue.sections[index]
        return group?.articles
    }

    override fun getColumnCount(): Int = issue.sectionIndex

    override fun getSpanCount(): Int = issue.pageIndex

    override fun getSections(): List<ArticleGroup>? = if (loaded.get()) issue.sections else null

    override fun selectPage(index: Int) {
        // Acts when the target section differs or the page is not the first; for example, from
        // section 2 page 3, selecting section 2 rewinds to page 0 and reports
        // PreviousSectionEvent, because the index is not greater.
        if (index != issue.sectionIndex || issue.pageIndex != 0) {
            val direction = if (index > issue.sectionIndex) PlaybackDirection.NextSectionEvent else PlaybackDirection.PreviousSectionEvent
            issue.pageIndex = 0
            issue.sectionIndex = index
            loadCover(PlaybackEvent(issue.currentPage, direction))
        }
    }

    /**
     * Also selects the load path in init: true loads by catalog item, false by issue id and date.
     */
    override fun isLoading(): Boolean = AppComponent.instance.tokenProvider.isLoggedIn() && catalogItem != null

    fun playNext() {
        if (!loaded.get())
            return
        // On the last page of the last section, playback reports the end of the issue instead of
        // moving.
        if (issue.sectionIndex == issue.lastSectionIndex && issue.pageIndex == issue.getLastPageIndex(issue.sectionIndex)) {
            loadCover(PlaybackEvent(issue.currentPage, PlaybackDirection.EndOfIssueEvent))
        } else {
            advance(false)
        }
    }

    fun nextSection() {
        // Guarded by initialization rather than loaded, so this also runs on the empty navigator
        // assigned after a load error.
        if (!::issue.isInitialized)
            return
        if (issue.sectionIndex == issue.lastSectionIndex)
            return
        issue.pageIndex = 0
        issue.sectionIndex++
        loadCover(PlaybackEvent(issue.currentPage, PlaybackDirection.NextSectionEvent))
    }

    fun previousArticle() {
        if (!::issue.isInitialized)
            return
        if (issue.sectionIndex == 0 && issue.pageIndex == 0)
            return
        // From the first page of a section, steps back to the last page of the previous section,
        // for example section 2 page 0 becomes section 1 at its last page index.
        if (issue.pageIndex == 0) {
            issue.sectionIndex--
            issue.pageIndex = issue.getLastPageIndex(issue.sectionIndex)
        } else {
            issue.pageIndex--
        }
        loadCover(PlaybackEvent(issue.currentPage, PlaybackDirection.PreviousArticleEvent))
    }

    fun previousSection() {
        if (!loaded.get())
            return
        if (issue.sectionIndex == 0)
            return
        issue.pageIndex = 0
        issue.sectionIndex--
        loadCover(PlaybackEvent(issue.currentPage, PlaybackDirection.PreviousSectionEvent))
    }

    override fun release() {
        if (!::issue.isInitialized)
            return
        val service = issue.service
        if (service != null) {
            val serviceId = service.serviceId
            // The lookup result's count decides between updating the existing row for this service
            // and issue and inserting a new one; it is closed after either branch.
            IssueDatabase.findIssue(serviceId, issue)?.let {
                if (it.count > 0) {
                    val values = ContentValues().apply {
                        put("current_article", issue.pageIndex)
                        put("current_section", issue.sectionIndex)
                        put("opened_articles", issue.bookmarks.toString())
                    }

                    AppComponent.instance.dataStorageHelper.writableDatabase?.let {
                        // Write failures are logged and dropped, so release never throws from the
                        // database call.
                        try {
                            it.update("newspaper_radio", values, "SERVICE_ID=? AND ISSUE_ID=?", arrayOf(serviceId.toString(), issue.subtitle))
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    }
                } else {
                    val values = ContentValues().apply {
                        put("service_id", serviceId)
                        put("issue_id", issue.subtitle)
                        put("current_article", issue.pageIndex)
                        put("current_section", issue.sectionIndex)
                        put("opened_articles", issue.bookmarks.toString())
                    }
                    AppComponent.instance.dataStorageHelper.writableDatabase?.let {
                        try {
                            it.insert("newspaper_radio", null, values)
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    }
                }

                it.close()
            }
        }
    }

    private fun advance(force: Boolean) {
        // Stops at the last page of the last section; otherwise crosses into the next section's
        // first page or steps one page.
        if (!loaded.get() || issue.sectionIndex == issue.lastSectionIndex && issue.pageIndex == issue.getLastPageIndex(issue.sectionIndex))
            return
        if (issue.pageIndex == issue.getLastPageIndex(issue.sectionIndex)) {
            issue.pageIndex = 0
            issue.sectionIndex++
        } else {
            issue.pageIndex++
        }
        loadCover(PlaybackEvent(issue.currentPage, PlaybackDirection.ForwardEvent))
    }

    override fun loadNext() {
        advance(true)
    }

    override fun start() {}
    override fun stop() {}
    override fun pause() {}
    override fun resume() {}

    override fun refresh() {
        loadCover(PlaybackEvent(issue.currentPage, PlaybackDirection.ReplayEvent))
    }

    init {
        // The subscription is added to disposables; its success callback sets up navigation and
        // its error callback reports through navigationSubject.
        val single = if (isLoading()) repository.loadIssue(catalogItem, service) else repository.loadIssueByDate(issueId, issueDate, service)
        disposables.add(single.subscribe({ navigator ->
            navigator.service = service
            catalogItem?.baseTitle
            val language = AppComponent.instance.settings.findByCid(null, catalogItem?.cid.orEmpty())?.language ?:
            if (catalogItem != null) catalogItem!!.baseTitle else null
            // Temporary key holding the language, or the base title as fallback; buildTitle below
            // replaces it.
            navigator.key = language
            issue = navigator
            // Set before the jump search so later calls see a loaded issue.
            loaded.set(true)
            // Move to the requested article or page, if any
            if (target != null) {
                if (!TextUtils.isEmpty(target?.jumpToArticle)) {
                    val jumpToArticle = target?.jumpToArticle

                    // Scans every page of every section and stops at the first whose region, key
                    // or either article id matches, ignoring case; the labeled break leaves both
                    // loops.
                    if (jumpToArticle != null) sections@ for (section in 0 until issue.lastSectionIndex + 1) {
                        for (article in 0 until  issue.getLastPageIndex(section) + 1) {
                            val page = issue.getPage(section, article)
                            if (jumpToArticle.equals(page?.regionId, true) || jumpToArticle.equals(page?.articleKey, true) || jumpToArticle.equals(page?.articleIdLong, true)
                                            || jumpToArticle.equals(page?.articleId, true)) {
                                issue.sectionIndex = section
                                issue.pageIndex = article
                                break@sections
                            }
                        }
                    }
                } else if (target?.jumpToPage!! > 0) {
                    // Chooses the first page whose page number equals the requested one; without a
                    // match the position stays where the navigator started.
                    for (section in 0 until issue.lastSectionIndex + 1) {
                        var broke = false
                        for (a in 0 until issue.getLastPageIndex(section) + 1) {
                            val page = issue.getPage(section, a)
                            if (page != null && page.pageNumber == target?.jumpToPage) {
                                issue.sectionIndex = section
                                issue.pageIndex = a
                                broke = true
                                break
                            }
                        }
                        if (broke)
                            break
                    }
                }
            }
            // Without a catalog item, the title comes from the settings entry found by the issue
            // id.
            if (catalogItem == null) {
                val item = AppComponent.instance.settings.findByCid(null, issueId.orEmpty())
                val title = item?.title
                buildTitle(this, navigator, title, issueDate)
            } else {
                buildTitle(this, navigator, catalogItem!!.title, issueDate)
            }
            // Listeners receive the navigator only after position and title are set.
            navigationSubject.onNext(navigator)
        }, { error ->
            issue = app.issue.IssueNavigator()
            navigationSubject.onError(error)
        }))
    }
}
