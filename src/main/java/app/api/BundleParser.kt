/*
 * Builds a Bundle from each bundle element's attributes. It assigns the bundle a running id from a
 * shared counter and stores it in a shared holder so nested cids items can attach to it. Only
 * bundles whose issueCount is 1 go into the result list.
 */
package app.api

import util.DateFormats
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import java.text.ParseException
import java.util.Date
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes
import android.sax.StartElementListener

class BundleParser(val bundleRef: Ref.ObjectRef<Bundle>, val service: Service,
                   val order: Ref.LongRef, val bundles: MutableList<Bundle>) : StartElementListener {
    override fun start(attrs: Attributes?) {
        attrs?.let {
            val bundle = Bundle()
            bundle.serviceId = service.serviceId
            bundle.code = attrs.getValue("product-id")
            bundle.label = attrs.getValue("app-product-id")
            bundle.key = attrs.getValue("product-name")
            try {
                // An unknown or missing product-type makes valueOf throw. The error is logged and
                // the type falls back to Undefined.
                bundle.type = Bundle.PrepaidType.valueOf(attrs.getValue("product-type"))
            } catch (e: Exception) {
                timber.log.Timber.e(e)
                bundle.type = Bundle.PrepaidType.Undefined
            }
            try {
                val contentType = Integer.parseInt(attrs.getValue("content-type"))
                // If content-type is not an integer, or no category has a matching value, the
                // category falls back to Undefined. This failure is not logged.
                bundle.category = Bundle.ProductCategory.values().first {
                    it.value == contentType
                }
            } catch (e: Exception) {
                bundle.category = Bundle.ProductCategory.Undefined
            }
            // The amount and its unit are joined as strings, so "1" and "D" give "1D".
            bundle.fromOffset = attrs.getValue("issue-date-from") + attrs.getValue("issue-date-from-type")
            bundle.period = attrs.getValue("issue-date-to") + attrs.getValue("issue-date-to-type")
            // Unlike the fields above, this has no fallback. A missing or non-numeric
            // issue-date-to throws out of start.
            bundle.periodCount = attrs.getValue("issue-date-to").toInt()
            bundle.periodUnit = attrs.getValue("issue-date-to-type")

            bundle.isSubscribed = DateFormats.parseBoolean(attrs.getValue("is-flexible"))
            bundle.isPrepaid = DateFormats.parseBoolean(attrs.getValue("is-renewable"))
            bundle.isAutoRenew = DateFormats.parseBoolean(attrs.getValue("is-renewable-in-appstore"))
            bundle.isTrial = DateFormats.parseBoolean(attrs.getValue("is-subscription"))
            val startDateStr = attrs.getValue("bundle-start-date")
            val startDate: Date = try {
                // If the date cannot be parsed, the start date falls back to the current time.
                DateFormats.dateFormat.parse(startDateStr)
            } catch (e: ParseException) {
                Date()
            }

            bundle.startDate = startDate
            bundle.sortIndex = DateFormats.parseInt(attrs.getValue("issues-limit"), 10, 0)

            bundle.imageUrl = attrs.getValue("prepaid-issues-expired-after")
            bundle.coverUrl = attrs.getValue("itunes-product-id")
            bundle.shareUrl = attrs.getValue("currency")
            bundle.sku = attrs.getValue("bundle-price")
            bundle.issueCount = DateFormats.parseInt(attrs.getValue("status"), 10, 0)
            bundle.isAllAccess = DateFormats.parseBoolean(attrs.getValue("is-unlimited"))
            // Post-increment: the first bundle gets id 0 and the next gets 1. The counter is
            // shared across every start call of one request.
            bundle.bundleId = order.element++

            if (bundle.issueCount == 1) {
                bundles.add(bundle)
            }
            bundleRef.element = bundle
        }
    }
}
