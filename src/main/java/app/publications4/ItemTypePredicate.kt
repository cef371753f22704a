/*
 * Accepts a ResourceUrlUpdated event only when its serviceName equals the book catalog resource's
 * resourceName.
 */
package app.publications4

import app.download2.OfflineResourceType
import app.events.ResourceUrlUpdated

internal object ItemTypePredicate : (ResourceUrlUpdated) -> Boolean {
    override fun invoke(event: ResourceUrlUpdated): Boolean {
        return event.serviceName == OfflineResourceType.bookCatalogResource.resourceName
    }
}
