/*
 * Passes a search query to the bundle adapter's data; until a BundleAdapter is attached to the
 * list, the query is dropped.
 */
package paymentoptions

import bundlelist.BundleAdapter
import bundlelist.BundleAdapterData

class SearchQueryHandler(private val fragment: PaymentOptionsFragment): (String) -> Unit {
    override fun invoke(query: String) {
        val adapterData: BundleAdapterData? =
            (fragment.recyclerView?.adapter as? BundleAdapter)?.data
        if (adapterData != null) adapterData.query = query
    }
}
