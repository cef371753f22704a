/*
 * Callback that ignores each ServiceSelectedEvent's contents and makes the OrderViewModel reload
 * its issues.
 */
package app.order

import app.events.ServiceSelectedEvent
import com.evsanor.pressreader.android.ui.OrderViewModel

class SourceRefreshLambda(private val screen: OrderViewModel) : (ServiceSelectedEvent) -> Unit {
    override fun invoke(event: ServiceSelectedEvent) {
        screen.loadIssues()
    }
}
