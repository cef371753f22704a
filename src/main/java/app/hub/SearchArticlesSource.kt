/*
 * Feed source whose data comes from a SearchViewModel's articlesResults LiveData. The constructor
 * registers ArticlesPageObserver on it for the lifecycle owner, and onReset removes that observer.
 * fetchItems stores a fresh SingleSubject in pendingLoad, asks the view model for more articles
 * and returns the subject as an Observable without completing it. Items are read from the
 * LiveData's current value on each call; getHasMore returns the loaded flag.
 */
package app.hub

import androidx.lifecycle.LifecycleOwner
import app.article5.Article
import app.feed.BaseFeed2
import app.feed2.FeedItem
import app.publications4.SearchViewModel
import io.reactivex.subjects.SingleSubject
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import java.lang.ref.WeakReference

class SearchArticlesSource(
        service: Service?,
        lifecycleOwner: WeakReference<LifecycleOwner>,
        vm: WeakReference<SearchViewModel>
) : BaseFeed2(service) {

    val observer: ArticlesPageObserver
    val viewModelRef = vm
    var loaded: Boolean = false
    var pendingLoad: SingleSubject<List<FeedItem>>? = null

    init {
        observer = ArticlesPageObserver(this)
        // Both references are weak; if either has been cleared, no observer is registered.
        lifecycleOwner.get()?.let { owner ->
            vm.get()?.articlesResults?.observe(owner, observer)
        }
    }

    override fun onReset() {
        viewModelRef.get()?.articlesResults?.removeObserver(observer)
    }

    override fun fetchItems(): io.reactivex.Observable<List<FeedItem>> {
        val singleSubj = SingleSubject.create<List<FeedItem>>()
        pendingLoad = singleSubj
        viewModelRef.get()?.loadMoreArticles()
        return singleSubj.toObservable()
    }

    override fun resetStartToken() {
    }

    override fun getData(): MutableList<FeedItem> {
        // Returns a new mutable copy, or an empty list when there is no view model or no result.
        return (currentItems() ?: ArrayList()).toMutableList()
    }

    override fun getArticles(): MutableList<Article> {
        // Keeps only ArticleFeedItem entries, unwraps each to its article and preserves their
        // order.
        return (currentItems()?.asSequence()?.filter(ArticleInstanceFilter)?.map(ArticleItemMapper)?.toMutableList() ?: ArrayList())
    }

    fun currentItems(): List<FeedItem>? {
        // Casts the value's data to ArticlesSearchResult; a null anywhere in the chain yields
        // null.
        return (viewModelRef.get()?.articlesResults?.value?.data as ArticlesSearchResult?)?.items
    }

    override fun getHasMore(): Boolean {
        return loaded
    }

    override fun getSourceName() = "search_article_list"
}
