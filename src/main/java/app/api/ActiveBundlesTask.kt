/*
 * Requests the user's active bundles and returns them as a list. Two listeners share one holder:
 * the purchase parser adds each user-bundle and stores it as current. The publication parser then
 * adds each nested item to that current bundle.
 */
package app.api

import syrenex.UserBundleProduct
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class ActiveBundlesTask(val service: Service) : Callable<Any> {
    override fun call(): Any {
        val result = ArrayList<UserBundleProduct>()
        val request = NdRequest("get-active-user-bundles", false)
        val current = Ref.ObjectRef<UserBundleProduct>()
        // Listeners must be registered before the request is sent. The user-bundle start event
        // fires before its nested items, so current already holds the enclosing bundle.
        request.responseElement.getChild("user-bundles").getChild("user-bundle")
                .setStartElementListener(PurchaseItemParser(result, current))
        request.responseElement.getChild("user-bundles").getChild("user-bundle")
                .getChild("bundle-items").getChild("item")
                .setStartElementListener(PublicationParser(current, service))
        request.sendRequestDefault(service, null)
        return result
    }
}
