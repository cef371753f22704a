/*
 * Passes an error event to show2 with the host's activity only when consume() returns non-null;
 * otherwise the call returns Unit.
 */
package catalog.ui

import app.ui4.ErrorEvent
import app.ui4.show2
import app.publications3.PublicationsFragment

internal class CatalogResultHandler(private val host: PublicationsFragment) : (ErrorEvent) -> Unit {
    override fun invoke(event: ErrorEvent) = event.consume()?.let { show2(event, host.activity) } ?: Unit
}
