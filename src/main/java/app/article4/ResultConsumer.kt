/*
 * RxJava consumer that, depending on kind, either updates a popup's service from a service pair or
 * reports an error for a gift holder.
 */
package app.article4

import android.widget.Toast
import app.articlepreview.GiftHolder
import app.events.ServicePair
import io.reactivex.functions.Consumer
import app.navigation.AppNavigator

// kind selects which target type this consumer handles
class ResultConsumer(
    private val target: Any,
    private val kind: Int
) : Consumer<Any?> {
    override fun accept(result: Any?) {
        // Kind 0 treats target and result as SmartPopupWindow and ServicePair; any other kind
        // treats them as GiftHolder and Throwable, so a mismatch throws ClassCastException.
        when(kind) {
            0 -> with(target as SmartPopupWindow) {
                val pair = result as ServicePair
                val otherService = pair.otherService
                // Keeps the pair's service when the other service's name matches the current one,
                // else falls back to the current global service.
                service = if (otherService != null && otherService.name == service?.name) pair.service else app.analytics3.ServiceAccessor.getCurrentService()

                pendingResults.handleResults(ServicePair::class.java)
            }
            else -> with(target as GiftHolder) {
                val throwable = result as Throwable
                // Progress is dismissed before the error message is shown as a long toast.
                dismissProgress()
                Toast.makeText(AppNavigator.findActivity(itemView.context), throwable.localizedMessage, Toast.LENGTH_LONG).show()
            }
        }
    }
}
