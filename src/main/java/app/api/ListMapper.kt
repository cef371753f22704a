package app.api

/**
 * Turns a list into a stream of its elements.
 */
object ListMapper : Function1<List<*>, wt.o_2<*>> {
    override fun invoke(it: List<*>): wt.o_2<*> = wt.o_2.l(it)
}
