/*
 * Stores a failure's message, or empty text, as the owner's history resource error.
 */
package app.catalog3

class ErrorMessageSetter(val owner: ItemStore) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        owner.historyResource = owner.historyResource.copyError(
            error.message ?: "", false
        )
    }
}
