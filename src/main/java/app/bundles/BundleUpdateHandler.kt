/*
 * Lets a catalog items event trigger maybeRefresh, ignoring the event's payload.
 */
package app.bundles

class BundleUpdateHandler(
    private val owner: BundlesViewModel
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        owner.maybeRefresh()
    }
}
