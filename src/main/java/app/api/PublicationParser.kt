/*
 * Adds each bundle item element to the current user bundle as an Issue with its publication name
 * and cid.
 */
package app.api

import android.sax.StartElementListener
import syrenex.UserBundleProduct
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class PublicationParser(val current: Ref.ObjectRef<UserBundleProduct>,
                        val service: Service) : StartElementListener {
    override fun start(attrs: Attributes) {
        // Items that arrive before any user-bundle, or when the bundle's bundleItems is null, are
        // skipped.
        current.element?.let {
            it.bundleItems?.let { collection ->
                Issue.IssueHolder().let { issue ->
                    issue.data.lastSyncTime = service.serviceId
                    issue.data.title = attrs.getValue("publication-name")
                    issue.data.cid = attrs.getValue("publication-cid")
                    collection.add(issue.build())
                }
            }
        }
    }
}
