/*
 * Matches only URL-update events whose service name equals the book catalog resource name.
 */
package app.publications4

import app.download2.OfflineResourceType
import app.events.ResourceUrlUpdated

object DefaultItemPredicate : (ResourceUrlUpdated) -> Boolean {
    override fun invoke(data: ResourceUrlUpdated) =
        data.serviceName == OfflineResourceType.bookCatalogResource.resourceName
}
