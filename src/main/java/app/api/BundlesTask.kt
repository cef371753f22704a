/*
 * Requests the bundle catalog and returns the parsed bundles. A shared holder and counter link the
 * bundle parser with the cids item parser. Bundle-group start elements are collected into an
 * exclude list. After the response is fully parsed, each bundle's hidden flag is set from that
 * list.
 */
package app.api

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.layout.expunges.AttributeListener
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class BundlesTask(val service: Service) : Callable<Any> {
    override fun call(): Any {
        val bundleRef = Ref.ObjectRef<Bundle>()
        val order = Ref.LongRef()
        val result = ArrayList<Bundle>()
        val exclude = ArrayList<String>()
        val request = NdRequest("get-bundles", false)

        val bundleElement = request.responseElement.getChild("bundles").getChild("bundle")
        val bundleGroupElement = request.responseElement.getChild("bundle-groups").getChild("bundle-group")

        bundleElement.setStartElementListener(BundleParser(bundleRef, service, order, result))

        // Cids items belong to the bundle element, so BundleInfoParser attaches them to the bundle
        // held in bundleRef at that moment.
        bundleElement.getChild("cids")?.let {
            it.getChild("item")?.let {
                it.setStartElementListener(BundleInfoParser(bundleRef))
            }
        }

        bundleGroupElement.setStartElementListener(AttributeListener(exclude, 1))
        // The listeners fill result and exclude during this call, so the loop below must run after
        // it.
        request.sendRequestDefault(service, null)

        result.forEach {
            // A bundle is hidden unless its code appears in exclude. With exclude holding "A", a
            // bundle with code "A" stays visible and one with code "B" becomes hidden.
            it.isHidden = !exclude.contains(it.code)
        }
        return result
    }
}
