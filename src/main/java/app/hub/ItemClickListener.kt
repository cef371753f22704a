/*
 * One click listener serves two row kinds, chosen by mMode. Mode 0 expects a CountryListAdapter
 * and a Country and reports the selected country with the adapter's filter. Any other mode expects
 * a Bookmark and an ArticleActions and sends info built from the bookmark's first page. If the
 * objects don't match the mode, the casts throw ClassCastException.
 */
package app.hub

import android.view.View
import callbacks.ArticleActions as ArticleListener
import app.catalog.Country
import logging.Logger
import app.model.Bookmark
import app.model.IssuePage
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

class ItemClickListener(private val mObject0: Any, private val mObject1: Any, private val mMode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(mMode) {
            0 -> {
                val adapter = mObject0 as CountryListAdapter
                val country = mObject1 as Country
                // With no listener set, the click is ignored.
                val l = adapter.listener ?: return
                l.onCountrySelected(country, adapter.filter)
            }
            else -> {
                val b: Bookmark = mObject0 as Bookmark
                val l: ArticleListener = mObject1 as ArticleListener

                // An empty pages list or an issueDateKey that compactDateFormat cannot parse
                // throws here. The exception is logged and onNewspaperInfoLoaded is not called.
                try {
                    val firstPage = b.pages[0]
                    val info = NewspaperInfo()
                    info.title = firstPage.cid
                    info.date = IssuePage.compactDateFormat.parse(firstPage.issueDateKey)
                    // The first page's pageNumber is stored as issueCount.
                    info.issueCount = firstPage.pageNumber
                    l.onNewspaperInfoLoaded(info)
                } catch (e: Exception) {
                    Logger.d(e)
                }
            }
        }
    }
}
