/*
 * Rx error consumer that picks its handling by kind: kind 0 logs a catalog failure, kind 1
 * forwards the value to target as a function, and other kinds log the error and dismiss a comments
 * view's progress.
 */
package app.catalog

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import logging.Logger

class ErrorConsumer(

    private val target: Any,
    private val kind:Int
) : io.reactivex.functions.Consumer<Any> {

    @Throws(Throwable::class)
    override fun accept(t: Any) {
        when(kind){
            // After logging under the Catalog tag, this schedules a retry and clears the catalog's
            // updating and loadingItems flags.
            0-> {
                val catalog = target as CatalogUpdater
                val e = t as Throwable
                val logger = Logger.instance
                logger.setTag("Catalog")
                logger.error(e)
                catalog.scheduleRetry()
                catalog.updating = false
                catalog.loadingItems = false
            }

            1 ->  (target as (Any) -> Unit).invoke(t)
            else -> {
                val view = target as CommentsThreadView
                val throwable = t as Throwable
                Logger.logError(throwable)
                view.dismissProgress()
            }
        }
    }

}
