package app.publications2

import app.library.actions.NewspaperOpener2
import app.library2.MyLibraryCatalog
import timber.log.Timber
import io.reactivex.functions.Consumer

/**
 * Transforms the consumer call based on the ID parameter.
 */
class SwitchConsumer(
    private val client: Any,
    private val id: Int,
) : Consumer<Any> {

    /**
     * Consumes the given [item] value using the behavior defined by the [id] and the client.
     */
    override fun accept(item: Any) {
        // Ids 0 to 3 treat the client as a one-argument function, and any other id treats it as a
        // newspaper opener.
        when (id) {
            0 -> (client as ((Any) -> Unit)).invoke(item)
            1 -> (client as ((Any) -> Unit)).invoke(item)
            2 -> (client as ((Any) -> Unit)).invoke(item)
            3 -> (client as ((Any) -> Unit)).invoke(item)
            else -> {
                val opener = client as NewspaperOpener2
                item as MyLibraryCatalog.LibraryItemsUpdatedEvent
                // A failure in the opener is passed to the error handler here and never reaches
                // the caller of accept.
                try {
                    opener.reset()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
        }
    }


}
