/*
 * Handles each RxJava value according to the type code. Codes 0 and 1 both pass the value to
 * target as a one-argument function. Any other code treats target as a GiftHolder. When the
 * incoming Optional holds an Issue, it writes a congratulation text with the issue title into both
 * the gift message and the title view.
 */
package app.analytics2

import app.articlepreview.GiftHolder
import app.di2.AppComponent2 as AppComponent
import app.ui4.Optional
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue
import io.reactivex.functions.Consumer

internal class GiftMessageConsumer(private val target: Any, private val type: Int) :
    Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        when (type) {
            0 -> {
                (target as Function1<Any?, Unit>).invoke(value)
            }
            1 -> {
                (target as Function1<Any?, Unit>).invoke(value)
            }
            else -> {
                val factory = target as GiftHolder
                (value as Optional<*>).value?.let { issue ->
                    issue as Issue
                    var text = AppComponent.get().appContext.getString(
                        R.string.gift_congratulation,
                        issue.title
                    )
                    factory.gift.message = text
                    factory.titleText.text = text
                }
            }
        }
    }
}
