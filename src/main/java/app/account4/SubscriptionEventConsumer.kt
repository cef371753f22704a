/*
 * Consumer whose behavior depends on an integer type. Outside the forwarding types, it treats the
 * callback as an ArticleAction and reacts to DownloadEvents that match the article's service. A
 * matching event with state 128 and no error can mark the article offline ready. A matching event
 * with state -1 can start a load.
 */
package app.account4

import app.events.DownloadEvent
import kt.ArticleAction
import io.reactivex.functions.Consumer

class SubscriptionEventConsumer(
    private val callback: Any,
    private val type: Int
) : Consumer<Any?> {

    // Types 0 to 3 forward to the wrapped function; any other type handles a download event.
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        when (type) {
            0, 1, 2, 3 -> {
                (callback as (Any?) -> Unit).invoke(value)
            }
            else -> {
                val event = value as DownloadEvent
                val article = callback as ArticleAction
                if (event.service == article.service &&
                    event.state == 128 &&
                    event.error == null
                ) {
                    // Offline readiness is set only when the service's download flag is on;
                    // otherwise the matching event has no effect.
                    if (article.service!!.isIsDownload) {
                        article.setOfflineReady(true)
                    }
                } else if (event.service == article.service &&
                    event.state == -1
                ) {
                    // Holding the pending collection's lock keeps the checks and the load together
                    // for any code locking the same object; a null pending throws first.
                    synchronized(article.pending!!) {
                        // A load starts only when nothing is current, the service is not flagged
                        // for download and nothing is pending.
                        if (article.current == null &&
                            !article.service!!.isIsDownload &&
                            article.pending!!.isEmpty()
                        ) {
                            article.load(article.service!!)
                        }
                    }
                }
            }
        }
    }
}
