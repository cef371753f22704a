/*
 * Builds the feed list for one library item's issue. Articles come from CallableLoader. When a
 * translation language applies and the issue is untranslated, they come instead from batched
 * content requests merged with the issue layout. They are then grouped under section titles,
 * deduplicated by root name within each section, and given a layout if they lack one. loaded is
 * set once a list is built and cleared by resetStartToken. layoutManager is lateinit and must be
 * set before that list is built.
 */
package app.feed

import android.text.TextUtils
import app.api.ArticleRequests
import app.article.ViewMode
import app.di2.AppComponent2 as AppComponent
import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.feed2.TitledFeedItem
import app.inject.ArticleInjectorHolder
import app.library2.LibraryItem
import app.article5.Issue
import app.article5.IssueLayout
import app.article5.Page
import app.reading.widgets.ViewportSizer
import app.download2.TranslationLanguages.Language
import com.evsanor.pressreader.android.core.Service
import java.util.HashSet
import java.util.LinkedList
import java.util.Locale
import io.reactivex.Observable
import io.reactivex.Single

class IssueArticleLoader(service: Service?, val item: LibraryItem) :
    BaseFeed(service) {

    internal var loaded: Boolean = false

    /** Set when the list must load again once its content shows. */
    var reloadPending = false

    /**
     * The layout is read lazily from the item, so a missing articleIndex throws on first access,
     * not at construction.
     */
    val issue: IssueLayout by lazy {
        item.articleIndex ?: throw NullPointerException("Issue layout is null for ${item.issueId}")
    }

    internal lateinit var layoutManager: ViewportSizer
    private var translated = true
    private var translationEnabled = AppComponent.getInstance().translationController.autoTranslationRepository.isAnyTypeEnabled()

    init {
        ArticleInjectorHolder.injector.injectArticleNavigator(this)
    }

    val itemLanguage: Language
        get() = Language(item.language, Locale(item.language).displayName, null)

    val translationLanguage: Language?
        get() = if (language.isNullOrEmpty()) null else Language(language, Locale(language).displayName, null)

    override fun getViewType(): String = ""

    override fun getSourceName(): String = ""

    override fun getHasMore(): Boolean = loaded

    override fun onDataReady(data: List<FeedItem>): Observable<List<FeedItem>> = Observable.just(data)

    override fun resetStartToken() {
        loaded = false
    }

    override fun fetchItems(): Observable<List<FeedItem>> {
        // When auto-translation is enabled and the issue is not yet translated, a language found
        // for the item's language in text view mode becomes the feed's language.
        if (!translated && translationEnabled) {
            val resolved = AppComponent.getInstance().translationController.autoTranslationRepository.findAutoTranslationLanguage(itemLanguage.code, ViewMode.TEXT_VIEW)
            if (null != resolved) {
                setLanguage(resolved.code)
            }
        }
        // For example, 95 keys give offsets 0, 40 and 80, so three requests run together and
        // ArticleJsonMerger combines their arrays in that order.
        return if (!translated && null != language) {
            // articles are requested in batches of 40 ids
            Single.zip((0 until issue.articleLongKeys.orEmpty().size step 40).map { offset ->
                fetchContent(issue.getArticleKeysPage(offset).filterNotNull().toSet(), getRequestParams())
            },
                ArticleJsonMerger(this)
            )
        } else {
            Single.fromCallable(CallableLoader(this))
        }
            .flatMapObservable { articles ->
                if (!translated && language != null) {
                    AppComponent.getInstance().analyticsTracker.trackTranslation(issue.issue?.cid, issue.issue?.getIssueDateString("yyyyMMdd", Locale.US).orEmpty(), language!!, issue.issue?.language)
                }
                loaded = true
                val copy = LinkedList<FeedItem>()
                val seen = HashSet<String>()
                var currentSection: String? = null
                for (item in articles) {
                    // Each article takes its page and issue from the layout article with the same
                    // display name. When none matches, an empty Page and an empty Issue are
                    // assigned instead.
                    val regionArticle = issue.articleList.firstOrNull { art -> art.displayName == item.displayName }
                    val page = regionArticle?.page ?: Page()
                    item.page = page
                    item.issue = regionArticle?.issue ?: Issue()

                    // A title is added whenever the section name differs from the previous
                    // article's, and it is indexed by the number of titles already added. The seen
                    // root names are cleared at that point, so a repeated root name is skipped
                    // only within one section.
                    if (!TextUtils.equals(currentSection, page.sectionName)) {
                        currentSection = page.sectionName
                        copy.add(TitledFeedItem(currentSection, copy.count { it is TitledFeedItem }))
                        seen.clear()
                    }

                    val rootId = item.rootName
                    if (seen.contains(rootId))
                        continue
                    if (item.layout == null) item.layout = layoutManager.pickBestItem(item)

                    val config = ArticleFeedItem.ArticleConfig(true, true, true, true, 48)
                    copy.add(ArticleFeedItem(item, config))
                    seen.add(rootId)
                }
                Observable.just(copy as List<FeedItem>)
            }
    }
}
