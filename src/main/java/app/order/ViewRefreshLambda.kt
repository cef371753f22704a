/*
 * Callback that ignores the ServicePair it receives and calls the OrderViewModel's
 * onServiceChanged.
 */
package app.order

import app.events.ServicePair
import com.evsanor.pressreader.android.ui.OrderViewModel

class ViewRefreshLambda(private val screen: OrderViewModel) : (ServicePair) -> Unit {
    override fun invoke(event: ServicePair) {
        screen.onServiceChanged()
    }
}
