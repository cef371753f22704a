/*
 * Maps any list to Unit; SyncPipeline uses it to drop the saved books from its result.
 */
package app.mylibrary.sync

object UnitListConsumer : Function1<List<Any>, Unit> {
    override fun invoke(p1: List<Any>) {
    }
}
