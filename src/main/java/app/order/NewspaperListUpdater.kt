/*
 * Adds a download key for each dated issue, made of its cid followed by its formatted issue date.
 * It then publishes the whole list as the state's recent items; undated issues get no key but stay
 * in the list.
 */
package app.order

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.ui.OrderViewModel
import util.DateFormats

internal class NewspaperListUpdater(val view: OrderViewModel) :
    Function1<List<Issue>, Unit> {
    override fun invoke(newspapers: List<Issue>) {
        newspapers.forEach {
            val issueDate = it.issueDate
            if (issueDate == null) return@forEach

            view.downloadedCids += (it.cid + DateFormats.dateFormat.format(issueDate))
        }

        view.updateState(view.state.value.copy(recent = newspapers))
    }
}
