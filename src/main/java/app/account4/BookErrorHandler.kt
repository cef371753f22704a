package app.account4

class BookErrorHandler(private val owner: DefaultBooksRepository) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        val pagedBooksState = owner.pagedBooksState
        val message = e.message

        // A null exception message becomes an empty string so the error state always carries text.
        val pagedBooksState2 = pagedBooksState.copyError(message ?: "", false)
        owner.pagedBooksState = pagedBooksState2
    }
}
