/*
 * Action run once saved collections are available, refreshing a popup's save menu item for one
 * article. It copies the collection ids onto the article, marks the item bookmarked when any ids
 * exist, sets a saved-date title and an optional collections subtitle, and in bookmarks view adds
 * a delete action. The list adapter is then notified so the changes show.
 */
package app.article4

import android.content.res.Resources
import android.text.TextUtils
import android.widget.BaseAdapter
import android.widget.ListView
import app.article5.Article
import io.reactivex.functions.Action
import app.model.DatedItem
import app.menu.MenuItem2
import com.evsanor.gazette.android.R
import java.util.Date

class SavedArticleUpdater(
    private val presenter: SmartPopupWindow,
    private val article: Article,
    private val actionItems: MutableList<MenuItem2>,
    private val resources: Resources
) : Action {
    override fun run() {
        presenter.apply {
            // Nothing happens if the presenter has no collections yet.
            val collections = this.collections ?: return
            article.setIdsFromList(collections)

            saveItem?.apply {
                setBookmarked(article.hasContentIds())

                if (article.hasContentIds()) {
                    val collectionTitlesJoined = DatedItem.joinTitles(collections)
                    // The date shown is the earliest collection date; the fold starts at now, so
                    // dates in March and May give March, while only future dates give today.
                    title = themedContext.getString(
                        R.string.page_set_saved,
                        dateFormat.format(collections.fold(Date()) { date, collection -> minOf(date, collection.date) })
                    )

                    if (appSettings.features.collectionsEnabled) {
                        // An empty joined title list yields an empty subtitle rather than a bare
                        // label.
                        subTitle = if (TextUtils.isEmpty(collectionTitlesJoined)) "" else "${themedContext.getString(R.string.collections)}: $collectionTitlesJoined"
                    }

                    if (viewMode == ArticleViewMode.Bookmarks) {
                        // The delete item is inserted before the last existing action item, so
                        // actionItems must not be empty here.
                        actionItems.add(actionItems.size - 1, MenuItem2(0, R.drawable.ic_bookmark_delete, resources.getString(R.string.btn_delete), null, AdapterCallback(this@SavedArticleUpdater.presenter, article)))
                    }
                }

                (contentView as ListView).adapter.run {
                    (this as BaseAdapter).notifyDataSetChanged()
                }
            }
        }

    }
}
