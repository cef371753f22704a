/*
 * On failure, records the throwable's message (empty if absent) in the owner's paged-book state.
 */
package app.account4

class BookErrorHandler(private val owner: DefaultBooksRepository) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        owner.pagedBooksState = owner.pagedBooksState.copyError(e.message ?: "", false)
    }
}
