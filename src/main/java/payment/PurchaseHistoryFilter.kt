/*
 * A callback that drops history records with no products and joins the rest through
 * `PurchaseRecordFormatter` with no separator. It sends the joined text to the presenter's in-app
 * data source for the current service and returns that result. The service is asserted non-null.
 */
package payment

import app.billing2.PurchaseRecordFormatter
import com.android.billingclient.api.PurchaseHistoryRecord

class PurchaseHistoryFilter(
    private val presenter: PaymentViewModel
) : (List<PurchaseHistoryRecord>) -> Any {

    override fun invoke(it: List<PurchaseHistoryRecord>): Any =
        presenter.inAppDataSource.sendPurchases(
            service = presenter.issueResponse.service!!,
            purchaseListXml = it.filter { it.products.isNotEmpty() }
                .joinToString(
                    transform = PurchaseRecordFormatter,
                    separator = ""
                )
        )
}
