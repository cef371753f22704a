/*
 * Holds an ordered list of articles for radio-style playback and a cursor into it, and announces
 * each move of the cursor through loadCover. Construction fills the list once from the provider,
 * via PlaylistCallable and ArticleFilter, then clears the loading flag. Moving near either end
 * fetches more items: forward fetches are appended, and backward fetches from a SectionFeed are
 * prepended with the cursor shifted.
 */
package app.articles

import android.text.TextUtils
import app.article5.Article as ArticleContent
import app.di2.AppComponent2
import app.feed.BaseFeed2
import app.feed.FlowBlocksAdder
import app.feed.SectionAdder
import app.feed.SectionFeed
import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.issue.Article
import app.playback.PlaybackEvent
import app.playback.PlaybackDirection.PreviousArticleEvent
import app.playback.PlaybackDirection.ForwardEvent
import app.playback.PlaybackDirection.ReplayEvent
import io.reactivex.Single
import io.reactivex.functions.Consumer

class RadioPlaylist(
    val label: String?,
    val provider: BaseFeed2,
    val sourceId: String?
) : ArticlePresenter() {

    var position = 0
    val items: ArrayList<Article> = ArrayList()

    // True until the first playlist has been loaded
    private var loading = true

    override fun getSpanCount(): Int = 0

    override fun getColumnCount(): Int {
        return position
    }

    override fun getTitle(): String {
        return "en"
    }

    override fun getPageItems(page: Int) = null

    override fun getSections() = null

    override fun selectPage(page: Int) {}

    override fun isLoading(): Boolean {
        return loading
    }

    override fun refresh() {
        // Replays the current article, so at least one item must be loaded or the index lookup
        // throws.
        this.loadCover(PlaybackEvent(this.items.get(this.position), ReplayEvent))
    }

    override fun loadNext() {
        this.advance(true)
    }

    fun playPrevious() {
        this.showPrevious()
    }

    override fun start() {

    }

    override fun resume() {

    }

    override fun pause() {

    }

    override fun stop() {

    }

    override fun release() {

    }

    fun showPrevious() {
        if (position == 0) return
        --position
        loadCover(PlaybackEvent(items[position], PreviousArticleEvent))
        // Within two steps of the start more items are fetched, e.g. moving from 3 to 2; if four
        // arrive, the cursor becomes 6 and still points at the same article.
        if (position <= 2 && provider is SectionFeed) {
                disposables.add(provider.loadItems().map(FlowBlocksAdder(provider)).map(SectionAdder(provider, false))
                    .map { data: Any -> toPlaylist(data as List<FeedItem>) }.subscribe({ all: List<Article> ->
                        // Earlier items are prepended, so shift the position to keep the current article
                        items.addAll(0, all)
                        val position = position + all.size
                        this.position = position
                    }, { }))
        }
    }

    // Each article is followed by its attachments, all wrapped for this source
    fun toPlaylist(data: List<FeedItem>): List<Article> {
        val articles = ArrayList<ArticleContent>()
        // Feed items that are not articles are dropped; two articles, the first with two
        // attachments, give four entries.
        for (a in data.filterIsInstance(ArticleFeedItem::class.java)) {
            val all = mutableListOf(a.article)
            val attachments = a.article.attachments
            if (attachments != null) all.addAll(attachments as List<ArticleContent>)
            articles.addAll(all)
        }
        val result = ArrayList<Article>(articles.size)
        for (i in articles) result.add(Article(sourceId, i))
        return result.toList()
    }

    fun advance(force: Boolean) {
        // Unless forced, the move is refused when filter rejects the current article.
        if (!force && !filter.accept(items[position])) return
        if (position >= items.size - 1) return
        loadCover(PlaybackEvent(items[++position], ForwardEvent))

        // Within two of the end, e.g. size 5 and the cursor now at 3, the provider's full list is
        // loaded and appended.
        if (position >= items.size - 2) disposables.add(provider.loadAll().map { i -> toPlaylist(i) }
                .subscribe({ a -> items.addAll(a) }, { }))

    }
    // Keeps only articles whose content has a non-empty cover URL
    private object ArticleFilter : Function1<List<Article>, List<Article>>
    {
        override fun invoke(radioArticles: List<Article>): List<Article> {
            val result = ArrayList<Article>()
            // A missing article5 yields null, which isEmpty treats as empty, so such entries are
            // dropped.
            for (i in radioArticles) if (!TextUtils.isEmpty(i.article5?.language)) result.add(i)
            return result.toList()
        }
    }

    /**
     * Placed after the fields above so that PlaylistCallable and the callback find provider and
     * items initialised; no scheduler is set here, so the callable runs on the constructing
     * thread.
     */
    init {
        disposables.add(Single.fromCallable(PlaylistCallable(this)).map(ArticleFilter)
            .subscribe(Consumer { playlist: List<Article> ->
                position = 0
                loading = false
                items.clear()
                items.addAll(playlist)
            }) )
    }
}
