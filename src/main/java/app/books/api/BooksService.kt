package app.books.api

import app.download2.OfflineResourceType
import com.evsanor.pressreader.android.core.ServiceManager

class BooksService(val serviceManager: ServiceManager) {
    /**
     * Falls back to an empty string when no access entry is stored.
     */
    val token get() = OfflineResourceType.bookAccessResource.peekEntry() ?: ""

    /** The access service that answers for licences; empty until the resource is known. */
    fun getBaseUrl(): String = OfflineResourceType.bookAccessResource.peekEntry() ?: ""
}
