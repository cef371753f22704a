/*
 * Decides whether read-later needs a subscription and toggles an article's membership in a fixed
 * read-later collection. addToReadLater flips contentIds and legacyName locally and refreshes the
 * view. It then returns a lazy Completable whose mapping step reloads the article's collection
 * ids, waits while the collection cache applies the change, tracks the view and posts
 * ArticleChanged.
 */
package app.model

import app.article5.Article
import app.rx2.EventBus
import app.di2.AppComponent2 as AppComponent
import app.events.ArticleChanged
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import java.util.UUID

object ReadLaterHelper {
    @JvmStatic
    fun needsSubscription(service: Service): Boolean {
        return service.isRegisteredUser() || AppComponent.getInstance().appConfiguration.paymentSettings.subscriptionPlanRequired
    }

    // The local read-later state is changed first, then synced through the provider and reverted on error.
    @JvmStatic
    fun addToReadLater(service: Service, article: Article, updateViewAction: () -> Unit): io.reactivex.Completable {
        val provider = AppComponent.getInstance().collectionCache
        val readLaterCollection: Collection = Collection().apply {
            collectionId = "readlater"
            name = "Read later"
            type = 1
        }
        when {
            !article.legacyName.isNullOrEmpty() -> {
                article.contentIds.clear()
                article.legacyName = null
            }
            article.contentIds.isEmpty() -> article.contentIds.add(readLaterCollection.collectionId)
            else -> {
                article.contentIds.clear()
                article.legacyName = null
            }
        }
        updateViewAction()
        // Nothing here runs until the returned Completable is subscribed; the body runs only when
        // the collections fetch succeeds.
        val mapped = io.reactivex.internal.operators.single.SingleMap<JsonElement, Unit>(provider.fetchArticleCollections(service, article.getRootName())) {
            val collectionsFilter = LinkedHashSet<Collection>()
            article.setIdsFromJson(it.asJsonObject.getAsJsonArray("collections"))
            // After the ids are reloaded, an article that already has content ids gets an empty
            // filter; otherwise the read-later collection is passed.
            if (article.hasContentIds()) {
                collectionsFilter.clear()
            } else {
                collectionsFilter.add(readLaterCollection)
            }
            // Blocks until fetchCollections completes; an error from it is rethrown by blockingGet
            // and fails the Completable, which triggers the revert below.
            val observer = io.reactivex.internal.observers.BlockingMultiObserver<Any>()
            provider.fetchCollections(service, article, collectionsFilter).ignoreElements().subscribe(observer)
            observer.blockingGet()

            // Local membership follows the filter chosen above: empty clears it, non-empty records
            // read later.
            if (collectionsFilter.isEmpty()) {
                article.contentIds.clear()
                article.legacyName = null
            } else {
                article.contentIds.add(readLaterCollection.collectionId)
            }
            AppComponent.getInstance().analyticsTracker.trackArticleView(article)
            EventBus.getInstance().post(ArticleChanged(article))
        }
        return io.reactivex.internal.operators.completable.CompletableFromSingle(mapped)
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnError {
                // The revert inverts whatever state is current: non-empty ids are cleared,
                // otherwise read later is restored along with a random legacyName.
                if (!article.contentIds.isEmpty()) {
                    article.contentIds.clear()
                    article.legacyName = null
                } else {
                    article.contentIds.add(readLaterCollection.collectionId)
                    article.legacyName = UUID.randomUUID().toString()
                }
            }
    }
}
