/*
 * A failed keywords load replaces the store's keywords resource with an error copy.
 */
package app.catalog3

import io.reactivex.functions.Consumer

class KeywordsErrorHandler(val store: ItemStore) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // A throwable without a message records an empty string.
        store.keywordsResource = store.keywordsResource.copyError(error.message ?: "", false)
    }
}
