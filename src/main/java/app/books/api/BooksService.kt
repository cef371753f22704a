package app.books.api

import app.download2.OfflineResourceType
import com.evsanor.pressreader.android.core.ServiceManager

class BooksService(val serviceManager: ServiceManager) {
    /**
     * Falls back to an empty string when no access entry is stored.
     */
    val token get() = OfflineResourceType.bookAccessResource.peekEntry() ?: ""
}
