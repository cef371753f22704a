/*
 * Turns a feed's raw JSON and fetched pages into FeedItem lists, and keeps two in-place lists:
 * data, the items shown, and articles, the articles behind them. Subclasses supply the paging and
 * the fetch. loadAll runs fetchItems through three mapping steps. parseItems first requests
 * content for items that arrived without inline data, then hands the array to the parser. Article
 * callbacks see each article during enrichItems, and the single listener is told of article-list
 * changes through a new Loaded state.
 */
package app.feed

import app.api.ArticleRequests
import app.api.DispatchingHandler
import app.article2.ControllerCallback
import app.article2.ArticlesState
import app.article5.Article
import app.article5.IssueSummary
import app.feed2.ArticleFeedItem
import app.feed2.ArticleItem
import app.feed2.FeedItem
import app.feed2.FeedItemParser
import app.issues3.ListDispatcher
import app.issues3.ResultMapper
import json.JsonUtils
import logging.Logger
import app.ui4.NetworkUtils
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

abstract class BaseFeed2(@JvmField var mService: Service?) {

    @JvmField
    var language: String? = null

    var listener: Listener? = null

    /**
     * Each callback is called with every article that enrichItems finds; callbacks are only added
     * here, never removed.
     */
    val listeners: MutableList<ArticleCallback> = mutableListOf()

    @JvmField
    protected var data: MutableList<FeedItem> = mutableListOf()

    @JvmField
    protected var articles: MutableList<Article> = mutableListOf()

    /**
     * Called by notifyChunk with a chunk of items and two counts; an exception it throws is logged
     * and not passed on.
     */
    var chunkCallback: Function3<JsonArray, Int, Int, Unit>? = null

    abstract fun resetStartToken()

    abstract fun getHasMore(): Boolean

    abstract fun getSourceName(): String

    abstract fun fetchItems(): Observable<List<FeedItem>>

    /** The name of the feed's kind that its cache and statistics use. */
    open fun getViewType(): String = ""

    /** Runs on each loaded page before it is shown; by default the page is handed on as it is. */
    open fun onDataReady(data: List<FeedItem>): Observable<List<FeedItem>> = Observable.just(data)

    open fun getRequestParams(): HashMap<String, String?> = hashMapOf()

    open fun setService(service: Service?) {
        this.mService = service
    }

    /**
     * Stores the language before resetting the start token, so the subclass can restart paging for
     * the language that fetchContent will send.
     */
    fun setLanguage(language: String?) {
        this.language = language
        resetStartToken()
    }

    open fun parseItems(
        items: JsonArray,
        params: HashMap<String, String?> = getRequestParams()
    ): Single<List<FeedItem>> {
        // Collects the ids that need a separate content request; capitalised and lower-case keys
        // are both accepted, so an item with "id" and "type" is read the same as one with "Id" and
        // "Type".
        val vimeoIds = hashSetOf<String>()
        items.forEach {
            val id = it.asJsonObject.get(if (it.asJsonObject.has("Id")) "Id" else "id").asString
            val type = it.asJsonObject.get(if (it.asJsonObject.has("Type")) "Type" else "type").asInt
            val data = JsonUtils.getJsonObject(it.asJsonObject, "Data", "data")
            // items of type 1 that come without inline data are requested separately
            if (type == 1 && data == null) {
                vimeoIds.add(id)
            }
        }

        // With no ids the array goes straight to CacheWriteTask2. Otherwise the content for the
        // collected ids is fetched on the io scheduler and merged into the array by
        // ArticleDataMerger before parsing. Example: two items of type 1, one carrying data, give
        // a one-id request.
        val content = if (vimeoIds.isEmpty()) {
            Single.fromCallable(CacheWriteTask2(this, items))
        } else {
            fetchContent(vimeoIds, params)
                .subscribeOn(Schedulers.io())
                .map(ArticleDataMerger(this, items))
        }
        return parseResponse(content)
    }

    fun fetchContent(ids: Set<String>, params: HashMap<String, String?>): Single<JsonElement> {
        // Writes the language into the caller's map itself, so that map keeps the entry after the
        // call; a null language is stored as null.
        params["language"] = language
        return ArticleRequests.getArticleItems(
            mService, ids, getSourceName(), params
        )
    }

    fun parseResponse(response: Single<JsonArray>): Single<List<FeedItem>> {
        val parser = FeedItemParser()
        // The cast is not checked at runtime; DispatchingHandler is relied on to turn the
        // JsonArray into a List<FeedItem>.
        @Suppress("UNCHECKED_CAST")
        return response.map(DispatchingHandler(parser, 2) as Function<JsonArray, List<FeedItem>>)
    }

    fun addListener(listener: ArticleCallback) {
        listeners += listener
    }

    open fun getArticles(): MutableList<Article> {
        return articles
    }

    open fun getData(): MutableList<FeedItem> {
        return data
    }

    open fun addData(items: List<FeedItem>) {
        data.addAll(items)
    }

    open fun onReset() {}

    /**
     * Removes only the first matching entry. An ArticleFeedItem matches on longArticleId and also
     * leaves articles and triggers a notify; an ArticleItem matches on bookmarkId and only leaves
     * data. Each removal is followed at once by return or break, so the loop never reads past the
     * shortened list.
     */
    fun removeArticle(articleId: String) {
        for (i in data.indices) {
            val item = data[i]
            if (item is ArticleFeedItem) {
                val it = item.article
                if (articleId.equals(it.longArticleId)) {
                    articles.remove(it)
                    notifyArticlesChanged()
                    data.removeAt(i)
                    return
                }
            }

            if (item is ArticleItem) {
                if (item.article.bookmarkId.equals(articleId)) {
                    data.removeAt(i)
                    break
                }
            }
        }
    }

    open fun replaceArticle(article: Article) {
        // Articles are matched by displayName, so every entry sharing that name is replaced; data
        // entries other than ArticleFeedItem are kept unchanged.
        articles.replaceAll { if (it.displayName == article.displayName) article else it }
        data.replaceAll {
            if (it !is ArticleFeedItem) {
                return@replaceAll it
            }
            val mapped = if (it.article.displayName == article.displayName) {
                ArticleFeedItem(article)
            } else {
                it
            }
            return@replaceAll mapped
        }
    }

    fun notifyArticlesChanged() {
        // The listener must be null or a ControllerCallback, since the cast fails for any other
        // Listener; with null, nothing is sent.
        val callback = listener as ControllerCallback?
        if (callback != null) {
            // toMutableList copies articles, so later edits to the feed do not change the state
            // already handed to the presenter.
            val newModel = ArticlesState.Loaded(articles.toMutableList())
            callback.presenter.updateState(newModel)
        }
    }

    /**
     * Each page from fetchItems passes through ListDispatcher, then ResultMapper, whose Observable
     * is flattened into the stream, then SectionAdder; all three receive this feed.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadAll(): Observable<List<FeedItem>> {
        return fetchItems()
            .map(ListDispatcher(this, 2) as Function<List<FeedItem>, List<FeedItem>>)
            .flatMap(ResultMapper(this, 3) as Function<List<FeedItem>, Observable<List<FeedItem>>>)
            .map(SectionAdder(this, true) as Function<List<FeedItem>, List<FeedItem>>)
    }

    open fun enrichItems(result: List<FeedItem>): Observable<List<FeedItem>> {
        // Holds the ids of linked items that have no attachment with the same id; a linked item
        // with a null id is skipped by the continue.
        val filteredIds = hashSetOf<String>()
        for (item in result) {
            if (item !is ArticleFeedItem) continue
            val data = item.article
            // Every callback sees the article before its linked items are checked, even when the
            // method later returns the list unchanged.
            listeners.forEach {
                it.onArticle(data)
            }
            if (data.attachments != null) {
                for (article in data.linkedItems as List<IssueSummary>) {
                    if ((data.attachments as List<Article>?)?.find { it.id == article.id } == null) {
                        filteredIds += article.id ?: continue
                    }
                }
            }
        }
        // Nothing is fetched when every linked item is already attached or the device is offline;
        // then the same list is emitted. Otherwise the missing ids' content is requested with this
        // feed's request params and attached to the list by ArticleAttacher.
        return if (filteredIds.isEmpty() || !NetworkUtils.isNetworkConnected()) {
            Observable.just(result)
        } else {
            fetchContent(filteredIds, getRequestParams())
                .map(ArticleAttacher(this, result) as Function<JsonElement, List<FeedItem>>)
                .toObservable()
        }
    }

    open fun notifyChunk(items: JsonArray, block: Int, total: Int) {
        try {
            chunkCallback?.apply(items, 1, total)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    fun parseItems(items: JsonArray): Single<List<FeedItem>> {
        return parseItems(items, getRequestParams())
    }


    /**
     * Empties both lists in place; the paging state and onReset are left untouched.
     */
    fun clearAll() {
        data.clear()
        articles.clear()
    }

    interface Listener

}
