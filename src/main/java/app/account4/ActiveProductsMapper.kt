package app.account4

/**
 * Wraps the list of active products in a single io.reactivex.Observable value.
 */
object ActiveProductsMapper : (List<Any?>) -> io.reactivex.Observable<*> {
    override fun invoke(activeBooksProducts: List<Any?>): io.reactivex.Observable<*> {
        return io.reactivex.Observable.fromIterable(activeBooksProducts)
    }
}
