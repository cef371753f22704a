/*
 * Accepts a list and ignores it, so a result can be discarded.
 */
package app.mylibrary.sync

object ListConsumer : Function1<List<Any?>, Unit> {
    override fun invoke(p1: List<Any?>) {
    }
}
