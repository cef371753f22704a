/*
 * Sends in-app purchases to the server as a "process-inapp-purchases" request whose body wraps
 * purchase XML fragments in a purchases element. sendPurchase builds one fragment from a Play
 * purchase and hands it to sendPurchases, which calls PushClient.sendRequest with the service's
 * config.
 */
package app.billing2

import app.network.executor.PushClient
import app.network.request.DqRequest
import app.network.request.DqResponse
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single

class PurchaseSender(val requestHelper: PushClient) {

    fun sendPurchases(service: Service, purchaseListXml: String): Single<DqResponse> {
        return PushClient.sendRequest(
            requestHelper,
            DqRequest(
                service.toServiceConfig(),
                "process-inapp-purchases",
                " <purchases>$purchaseListXml</purchases>"
            )
        )
    }

    fun sendPurchase(service: Service, googlePurchase: Purchase): Single<DqResponse> {

        // A purchase with no products is sent with an empty product id rather than failing.
        val productId = if (!googlePurchase.products.isEmpty()) {
            googlePurchase.products.first()
        } else {
            ""
        }

        return sendPurchases(
            service,
            "<purchase><product-id>$productId" +
                    "</product-id><token>${googlePurchase.purchaseToken}" +
                    "</token><purchase-time>${googlePurchase.purchaseTime}" +
                    "</purchase-time></purchase>"
        )
    }
}
