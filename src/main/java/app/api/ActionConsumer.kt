/*
 * Turns one incoming value into an action chosen by the kind code. Kinds 0 and 1 pass the value to
 * the target as a function. Any other kind treats the target as a GiftHolder and the value as an
 * error to show in an alert.
 */
package app.api

import app.articlepreview.GiftHolder
import app.di2.AppComponent2
import app.navigation.AppNavigator
import com.evsanor.gazette.android.R
import io.reactivex.functions.Consumer

class ActionConsumer<T>(val target: T, val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            // The value is passed as-is, and the target must be a one-argument function or the
            // cast throws.
            0 -> (target as Function1<Any, Unit>).invoke(value)
            1 -> (target as Function1<Any, Unit>).invoke(value)
            else -> {
                // For this branch the value must be a Throwable. The message becomes the alert
                // body, or an empty string if the message is null.
                val holder = target as GiftHolder
                holder.dismissProgress()
                // If no activity is found for the item view's context, or the notification helper
                // is null, the progress is still dismissed but no alert is shown.
                AppNavigator.findActivity<android.app.Activity>(holder.itemView.context)
                        ?.let { activity ->
                            AppComponent2.getInstance()
                                    .notificationHelper
                                    ?.showAlert(activity,
                                            AppComponent2.getInstance().appContext.getString(R.string.error_dialog_title),
                                            (value as Throwable).message ?: "")
                                    ?.show()
                        }
            }
        }
    }
}
