/*
 * Stores the loaded newspapers as the order's supplements, then has the view model update
 * supplements, build sub-items and load issue dates.
 */
package app.order

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.ui.OrderViewModel

internal class NewspapersLoadedHandler(val view: OrderViewModel) :
    Function1<List<Issue>, Unit> {

    override fun invoke(newspapers: List<Issue>) {
        view.state2.supplements = newspapers
        view.updateSupplements()
        view.buildSubItems()
        view.loadIssueDates()
    }
}
