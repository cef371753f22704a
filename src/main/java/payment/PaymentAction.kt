/*
 * A closed set of actions that payment code emits for its host to carry out. Some are payload-free
 * singletons and the rest are data classes holding screen arguments, catalog objects or callbacks.
 * Callbacks let the receiver report a result back. Because the class is sealed, a `when` over it
 * can cover every variant without an else branch.
 */
package payment

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.registration.Subscription

sealed class PaymentAction {

    object Close : PaymentAction()

    object Retry : PaymentAction()

    object Dismiss : PaymentAction()

    /**
     * `args` is the Android platform Bundle, fully qualified because the catalog `Bundle` imported
     * above shares the simple name.
     */
    data class OpenScreen(
        val screen: Screen,
        val args: android.os.Bundle,
        val requestCode: Int
    ) : PaymentAction()

    /**
     * Only `bundleProduct`, `fromTrialBanner` and `requestCode` (2000) have defaults, so every
     * other nullable field must be passed, even as null.
     */
    data class OpenPaymentConfirmation(
        val bundleProduct: BundleProduct? = null,
        val subscription: Subscription?,
        val bundle: Bundle?,
        val newspaperBundle: NewspaperBundleInfo?,
        val service: Service?,
        val fromTrialBanner: Boolean = false,
        val requestCode: Int = 2000,
        val getIssuesResponse: GetIssuesResponse?
    ) : PaymentAction()

    data class DownloadAvailableNewspaper(val getIssuesResponse: GetIssuesResponse) : PaymentAction()
    data class OpenAvailableNewspaper(val getIssuesResponse: GetIssuesResponse) : PaymentAction()

    /**
     * Lambdas compare by reference, so two instances are equal only when they hold the same
     * callback object.
     */
    data class ShowNetworkError(val callback: () -> Unit) : PaymentAction()

    data class SelectService(val allServices: List<Service>, val callback: (Service) -> Unit) :
        PaymentAction()

    /**
     * `item` may be null, and `completion` receives the order's success flag.
     */
    data class StartOrder(
        val getIssuesResponse: GetIssuesResponse,
        val item: Purchase?,
        val completion: (Boolean) -> Unit
    ) : PaymentAction()

    data class GetThumbnailMetrics(val callback: (Activity, Int) -> Unit) : PaymentAction()

    data class Finish(val code: Int) : PaymentAction()

    enum class Screen {
        RegisterAccount,
        AuthorizeAccount,
        Confirmation
    }
}
