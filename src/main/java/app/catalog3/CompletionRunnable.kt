/*
 * Adapts a Boolean callback to an RxJava Action that always passes true.
 */
package app.catalog3

class CompletionRunnable(
    private val completion: (Boolean) -> Unit
) : io.reactivex.functions.Action {

    override fun run() {
        completion(true)
    }
}
