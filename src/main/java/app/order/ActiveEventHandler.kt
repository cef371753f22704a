/*
 * Handles a service-issue event and refreshes the order's billing state only when the event's
 * issue key equals the selected issue's cid.
 */
package app.order

import com.evsanor.pressreader.android.ui.OrderViewModel
import app.radio.ViewRunnable
import app.ui4.OrderHelper

internal class ActiveEventHandler(
    val view: OrderViewModel
) : Function1<OrderHelper.ServiceIssue, Unit> {
    override fun invoke(event: OrderHelper.ServiceIssue) {
        if (view.state2.issueSelection.cid == event.issueKey)
            view.refreshBillingState(ViewRunnable(view, 1))
    }
}
