/*
 * Rx success consumer whose handling depends on kind: finishing a catalog update, filling a radio
 * playlist, applying comment vote counts to a comments view, or loading a gift cover image. Each
 * branch casts target and the value to the types that branch expects.
 */
package app.catalog

import com.bumptech.glide.request.RequestOptions as ImageRequestOptions
import app.articlepreview.GiftHolder
import app.articles.RadioPlaylist
import app.di2.AppComponent2 as AppComponent
import app.events.CatalogItems
import app.image.TopCropTransformation
import app.issue.Article
import app.issue.DefaultNavigation
import com.evsanor.pressreader.android.core.catalog.Issue
import app.model.AppConfig
import app.rx2.EventBus
import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import java.util.Date

class ResultConsumer(
   private val target :Any,
    private val kind:Int
): io.reactivex.functions.Consumer<Any?> {

    @Throws(Throwable::class)
    override fun accept(t1: Any?) {
        when(kind){
            0 -> {
                val catalog = target as CatalogUpdater
                val items = t1 as List<Issue>?
                catalog.updating = false
                // A queued update takes precedence over this result: the catalog is cleared, and
                // neither the timestamp nor the items event is published.
                if (catalog.updateQueued) {
                    catalog.clear()
                    return
                }
                catalog.empty = null
                // update the timestamp of last update
                val tokenProvider = AppComponent.getInstance().tokenProvider
                // Stores the update time and the catalog's language code under keys suffixed with
                // the service id, so each service keeps its own values.
                tokenProvider.preferences.edit().putLong("CatalogUpdateDate_" + catalog.service!!.serviceId, Date().time).putString("ITEMS_UPDATE_DATE_LANGUAGE_" + catalog.service.serviceId, catalog.languageCode).apply()
                EventBus.instance.post(CatalogItems(catalog, items.orEmpty()))

            }
           1-> {
               val playlist = target as RadioPlaylist
               val items = t1 as List<Article>

               // start at the article matching the playlist label, or at the first one
               var position = items.indexOfFirst { it.article5?.primaryId == playlist.label }

               // For example, items with primary ids a, b and c and label b give position 1; no
               // match gives 0.
               if (position == -1) position = 0

               playlist.position = position
               playlist.items.addAll(items)

               if (playlist.items.isEmpty()) {
                   playlist.navigationSubject.onError(RuntimeException("Empty provider!"))
               }

                var action = DefaultNavigation()
                playlist.navigationSubject.onNext(action)
            }

            2 -> {
                val view = target as CommentsThreadView
                val newVotes = t1 as IntArray?

                view.dismissProgress()

                val commentsThread = view.commentsThread!!
                // The vote array is read as the current vote at index 0, likeItVotes at 1 and
                // hateItVotes at 2.
                commentsThread.currentVote = newVotes!![0]
                commentsThread.likeItVotes = newVotes[1]
                commentsThread.hateItVotes = newVotes[2]

                val articleCommentsAdapter = view.recyclerView.adapter
                // Only the first adapter row is refreshed, and only when the adapter exists and
                // has rows.
                if (articleCommentsAdapter != null && articleCommentsAdapter.itemCount > 0) {
                    articleCommentsAdapter.notifyItemChanged(0)
                }
            }

            else -> {
                val holder = target as GiftHolder
                val config = t1 as AppConfig?
                if (!holder.gift.coverFileId.startsWith("http")) {
                    // Relative cover ids are prefixed with the config key, taken from the received
                    // config or else from the config subject's current value, or with nothing. For
                    // example, key K/ and id c.jpg give K/c.jpg, and the result is written back to
                    // the gift.
                    holder.gift.coverFileId = ((config ?: AppConfig.getConfigSubject().value)?.key ?: "") + holder.gift.coverFileId
                }
                holder.loadedImageUrl = holder.gift.coverFileId

                Glide.with(AppComponent.getInstance().appContext).load(holder.gift.coverFileId)
                    .apply(ImageRequestOptions.bitmapTransform(TopCropTransformation()))
                    .into(holder.imageBackground);
            }
        }
    }

}
