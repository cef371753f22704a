/*
 * Orders products by orderPriority descending, e.g. priorities 1 and 3 sort as 3 then 1.
 */
package app.purchase

import com.evsanor.pressreader.android.iap.IapProduct

class ProductPriceComparator : Comparator<IapProduct> {
    override fun compare(firstProduct: IapProduct, secondProduct: IapProduct): Int =
        compareValues(secondProduct.orderPriority, firstProduct.orderPriority)
}
