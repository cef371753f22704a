/*
 * Holds a CatalogUpdater together with a list of Issue objects as properties.
 */
package app.events

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater
import com.evsanor.pressreader.android.core.catalog.Issue

class CatalogItems(val catalog: CatalogUpdater, val items: List<Issue>)
