/*
 * Built from a CatalogUpdater and exposes the given Issue list as items.
 */
package app.events

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater
import com.evsanor.pressreader.android.core.catalog.Issue

class CatalogSnapshot(catalog: CatalogUpdater, val items: List<Issue>)
