package app.article4

import app.article5.Article
import app.menu.MenuItem2
import app.model.ReadLaterHelper
import com.evsanor.pressreader.android.newspaperview.LoggingErrorConsumer
import io.reactivex.internal.functions.Functions

/**
 * The bookmarks menu's delete entry: closes the menu and takes the saved article out of the
 * reader's collections (for a saved article the read-later toggle removes it).
 */
class AdapterCallback(val presenter: SmartPopupWindow, val article: Article) : MenuItem2.IndexListener {
    override fun onSelected(index: Int) {
        presenter.dismiss()
        val service = presenter.service ?: return
        presenter.compositeDisposable.add(
            ReadLaterHelper.addToReadLater(service, article) {}.subscribe(Functions.EMPTY_ACTION, LoggingErrorConsumer.INSTANCE)
        )
    }
}
