/*
 * Adapts a target object to an RxJava Consumer whose action is picked by an integer kind fixed at
 * construction. Kinds 0 to 5 all treat the target as a one-argument function and pass each emitted
 * value to it; any other kind treats the target as a GiftHolder and the value as a String, shares
 * that text from the holder's activity and records a Campaign content share.
 */
package app.analytics2

import app.analytics4.AnalyticsTracker.ContentType
import app.articlepreview.GiftHolder
import app.articles2.ArticleActions
import app.di2.AppComponent2
import app.navigation.AppNavigator
import io.reactivex.functions.Consumer

internal class ActionConsumer(private val target: Any, private val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                // Only the function type itself is checked at runtime, not its parameter, so a
                // target that is no function throws ClassCastException here.
                val handler = target as (Any?) -> Unit
                handler(value)
            }

            1 -> {
                val handler = target as (Any?) -> Unit
                handler(value)
            }

            2 -> {
                val handler = target as (Any?) -> Unit
                handler(value)
            }

            3 -> {
                val handler = target as (Any?) -> Unit
                handler(value)
            }

            4 -> {
                val handler = target as (Any?) -> Unit
                handler(value)
            }

            5 -> {
                val handler = target as (Any?) -> Unit
                handler(value)
            }

            else -> {
                (target as GiftHolder).apply {
                    // The value must be a String; null or any other type throws ClassCastException
                    // before progress is dismissed.
                    val giftTitle = (value as String)
                    this.dismissProgress()
                    ArticleActions.shareText(
                        AppNavigator.findActivity(this.itemView.context),
                        giftTitle,
                    )
                    AppComponent2.getInstance().analyticsTracker.trackContentShared(
                        ContentType.Campaign,
                        this.gift.offerText,
                    )
                }
            }
        }
    }
}
