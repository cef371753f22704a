/*
 * Constructed from a CatalogUpdater; as a plain class, instances compare by reference.
 */
package app.events

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater

class CatalogRequest(catalog: CatalogUpdater)
