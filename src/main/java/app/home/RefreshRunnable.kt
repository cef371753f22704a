/*
 * RxJava Action that reloads the owner's newspapers each time it runs.
 */
package app.home

internal class RefreshRunnable(private val owner: HubViewModel) : io.reactivex.functions.Action {
    override fun run() {
        owner.loadNewspapers()
    }
}
