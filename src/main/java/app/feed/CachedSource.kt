/*
 * Wraps another feed so that each JSON chunk it downloads is saved under cacheFileName, and
 * offline requests are answered from that saved data. The constructor installs an
 * ArticleBatchCallback on the provider, so the provider's chunks reach notifyChunk and then
 * saveArticles. Most other calls delegate to the provider.
 */
package app.feed

import app.api.ArticleLoadTask
import app.catalog.db.ArticleDao
import app.ui4.NetworkUtils
import app.di2.AppComponent2 as AppComponent
import app.feed2.FeedItem
import com.google.gson.JsonArray
import com.evsanor.pressreader.android.core.Service
import java.io.IOException
import io.reactivex.Observable
import io.reactivex.Single

class CachedSource<T : BaseFeed>(val provider: T, val cacheFileName: String) : BaseFeed(provider.mService) {
    val articleStore = ArticleDao(AppComponent.getInstance().databaseHelper)

    var cacheReady: Boolean = false

    init {
        provider.chunkCallback = ArticleBatchCallback(this)
    }

    @Throws(IOException::class)
    private fun saveArticles(response: JsonArray?) {
        if (null == response) {
            return
        }
        articleStore.saveArticles(cacheFileName, response)
    }

    override fun fetchItems(): Observable<List<FeedItem>> {
        // When offline, the cached articles are loaded through ArticleLoadTask and parsed by the
        // provider. Success sets cacheReady, and any error gives an empty list instead of failing
        // the stream. When online, the provider fetches directly.
        return if (!NetworkUtils.isNetworkConnected()) {
            @Suppress("UNCHECKED_CAST")
            provider.parseResponse(Single.fromCallable(ArticleLoadTask(this, 1)) as Single<JsonArray>).doOnSuccess(SetLoadedAction(this as CachedSource<BaseFeed>)).onErrorReturn(EmptyOnError.ON_ERROR_EMPTY).toObservable()
        } else {
            provider.fetchItems()
        }
    }

    override fun notifyChunk(array: JsonArray, offset: Int, limit: Int) {
        try {
            saveArticles(array)
        } catch (e: IOException) {
            timber.log.Timber.e(e)
        }

    }

    override fun setService(service: Service?) {
        mService = service
        provider.setService(service)
    }

    override fun getViewType(): String = provider.getViewType()

    override fun getSourceName(): String = provider.getSourceName()

    /**
     * There is more to load when the device is offline and the cache is ready, or whenever the
     * provider reports more.
     */
    override fun getHasMore(): Boolean = !NetworkUtils.isNetworkConnected() && cacheReady || provider.getHasMore()

    override fun onDataReady(list: List<FeedItem>): Observable<List<FeedItem>> {
        return provider.onDataReady(list)
    }

    override fun resetStartToken() {
        provider.resetStartToken()
    }
}
