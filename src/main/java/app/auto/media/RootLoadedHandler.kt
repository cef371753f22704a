/*
 * When the root load completes, marks the root id "/" as state 2.
 */
package app.auto.media

internal class RootLoadedHandler(private val library: MediaBrowseTree) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        library.setLoadState("/", 2)
    }
}
