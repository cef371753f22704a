package app.account4

/**
 * Wraps the list of active products in a single wt.o_2 value.
 */
object ActiveProductsMapper : (List<Any?>) -> wt.o_2<*> {
    override fun invoke(activeBooksProducts: List<Any?>): wt.o_2<*> {
        return wt.o_2.l(activeBooksProducts)
    }
}
