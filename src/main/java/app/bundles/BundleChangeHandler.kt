/*
 * Lets a catalog snapshot event trigger maybeRefresh, ignoring the event's payload.
 */
package app.bundles

class BundleChangeHandler(
    private val owner: BundlesViewModel
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        owner.maybeRefresh()
    }
}
