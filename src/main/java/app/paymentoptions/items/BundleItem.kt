/*
 * Models the rows of a payment-options list as a sealed family in which every subclass carries a
 * list of items and a fixed view type from 1 to 7. The bundle-based rows turn their bundles into
 * (issues per year, price) pairs, and pick the cheapest pair, lazily on first access. Equality and
 * hashing use only the runtime class, the view type and the item list, and both getItem and getKey
 * assume that list is non-empty.
 */
package app.paymentoptions.items

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem
import app.billing3.BundleComparator

sealed class BundleItem<T>(val items: List<T>, val viewType: Int) {
    /**
     * Single-item rows wrap their value in a one-element list, so getItem returns that value.
     */
    constructor(item: T, viewType: Int) : this(listOf(item), viewType)

    /**
     * Throws NoSuchElementException on an empty list, which a bundle row built from no bundles
     * would hit in getKey.
     */
    fun getItem() = items.first()
    abstract fun getKey(): Any

    class BundleGridItem(
        bundles: List<Bundle>,
        val newspapers: List<HubItem.Newspaper>
    ) : BundleItem<Bundle>(bundles, 3) {
        val pricePairs = lazy { toPricePairs(bundles) }
        val cheapestPrice = lazy { minPricePair(pricePairs.value) }

        override fun getKey() = getItem().code!!
    }

    class BundleSectionItem(
        bundles: List<Bundle>,
        val newspapers: List<HubItem.Newspaper>
    ) :
        BundleItem<Bundle>(bundles, 1) {
        val pricePairs = lazy { toPricePairs(bundles) }

        val cheapestPrice = lazy { minPricePair(pricePairs.value) }

        override fun getKey() = getItem().code!!
    }

    class PairedBundleItem(
        bundles: List<Pair<Bundle, NewspaperBundleInfo>>,
        val newspapers: List<HubItem.Newspaper>
    ) :
        BundleItem<Pair<Bundle, NewspaperBundleInfo>>(bundles, 2) {
        val pricePairs = lazy {
            // Pairs are sorted with BundleComparator first; when there is no IAP raw price, the
            // price falls back to the NewspaperBundleInfo price rather than the bundle's.
            bundles.sortedWith(BundleComparator<Any>()).map { value ->
                value.first.issuesPerYear to (value.first.iapProduct?.priceRaw?.toFloat() ?: value.second.price)
            }
        }

        val cheapestPrice = lazy { minPricePair(pricePairs.value) }

        override fun getKey() = getItem().first.code!!
    }

    class NewspaperBundleItem(
        newspaperBundleInfo: NewspaperBundleInfo,
        val bundle: Bundle,
        val selected: Boolean
    ) :
        BundleItem<NewspaperBundleInfo>(newspaperBundleInfo, 4) {
        override fun getKey() = getItem().catalogId
    }

    class FooterItem : BundleItem<String>("FooterItemView", 5) {
        override fun getKey() = 5
    }

    class RestorePurchasesItem : BundleItem<String>("RestorePurchasesItemView", 6) {
        override fun getKey() = 6
    }

    class IapProductItem(
        singleIapProduct: IapProduct,
        val issuesResponse: GetIssuesResponse?,
        val enabled: Boolean
    ) :
        BundleItem<IapProduct>(singleIapProduct, 7) {
        override fun getKey() = getItem().sku ?: ""
    }

    /**
     * The strict comparison keeps the first of equal prices, so [(12, 9.99), (52, 4.99), (4,
     * 4.99)] gives (52, 4.99); an empty list returns the seed (0, Float.MAX_VALUE).
     */
    fun minPricePair(map: List<Pair<Int, Float>>): Pair<Int, Float> = map.fold(0 to Float.MAX_VALUE) { min, pair ->
        if (min.second > pair.second) pair else min
    }

    /**
     * The price is the IAP product's raw price as a Float when present, otherwise the bundle's own
     * price.
     */
    fun toPricePairs(bundles: List<Bundle>): List<Pair<Int, Float>> = bundles.map { bundle ->
        bundle.issuesPerYear to (bundle.iapProduct?.priceRaw?.toFloat() ?: bundle.price)
    }

    /**
     * Fields declared only in subclasses, such as newspapers, selected, enabled or issuesResponse,
     * are ignored, so rows with equal type and items compare equal even when those fields differ.
     */
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BundleItem<*>

        if (viewType != other.viewType) return false
        if (items != other.items) return false

        return true
    }

    final override fun hashCode(): Int {
        var result = viewType
        result = 31 * result + items.hashCode()
        return result
    }
}
