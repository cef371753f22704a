/*
 * RxJava Consumer that dispatches on type. Type 0 rebuilds a RadioViewModel's item list and emits
 * new radio data for the received Navigation. Any other type loads the received list into a
 * BookmarkEditDialog's adapter. Both the target and the emitted value are cast, so they must match
 * the type.
 */
package app.radio

import app.issue.Navigation
import io.reactivex.functions.Consumer
import dialogs.BookmarkEditDialog

class ActionConsumer(private val target: Any, private val type: Int) : Consumer<Any>{

    override fun accept(v: Any) {
        when(type) {
            0 -> {
                val item = target as RadioViewModel
                val navigation = v as Navigation
                // The item list is rebuilt before the event is built from libraryItem,
                // articleAction and currentArticle.
                item.buildItemList()
                item.sendPlaybackEvent(
                        RadioViewState.NewRadioData(
                                navigation, item.libraryItem, item.articleAction, item.currentArticle))
            }
            else -> {
                val dialog = target as BookmarkEditDialog
                @Suppress("UNCHECKED_CAST")
                val list = v as List<Nothing>
                val adapter = dialog.adapter
                adapter.collections = list
                // The adapter does a full refresh after its collections are replaced, and only
                // then does the dialog switch to its content.
                adapter.notifyDataSetChanged()
                dialog.showContent()
            }
        }
    }
}
