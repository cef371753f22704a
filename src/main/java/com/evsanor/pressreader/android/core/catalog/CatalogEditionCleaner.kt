/*
 * Deletes one service's category, country, supplement and newspaper_edition rows from a database
 * the caller passes in. It also declares two data holders: Publication, and
 * CustomCatalogLoadedEvent, which pairs a catalog updater with its publications.
 */
package com.evsanor.pressreader.android.core.catalog

import android.database.sqlite.SQLiteDatabase
import app.catalog.db.CategoryDao
import app.catalog.db.SupplementDao
import app.di2.AppComponent2
import com.evsanor.pressreader.android.core.Service

class CatalogEditionCleaner(catalog: CatalogUpdater) {
    /**
     * The service is read once, when the object is built, and the !! throws then if the updater
     * has no service.
     */
    val service: Service = catalog.service!!
    fun clearEditionData(db: SQLiteDatabase?) {
        CategoryDao.deleteByServiceId(db, this.service.serviceId)
        AppComponent2.getInstance().countryDao.deleteByServiceId(db, this.service.serviceId)

        SupplementDao.deleteByServiceId(db, this.service.serviceId)
        db!!.delete("newspaper_edition", "service_id=" + this.service.serviceId, null)
    }

    data class Publication(
        val cid: String,
        val tag: String,
        val categories: List<String>,
        val supplements: List<String>,
        val editions: List<String>,
        val nightEdition: String
    )

    data class CustomCatalogLoadedEvent(
        val catalog: CatalogUpdater,
        val publications: List<Publication>
    )
}
