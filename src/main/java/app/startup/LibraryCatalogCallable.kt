/*
 * Callable for Main that loads the cached library items into its MyLibraryCatalog. It maps the
 * items through CatalogItemsMapper, hands the result to CatalogItemsConsumer, and routes errors to
 * the reset error handler.
 */
package app.startup

import catalog.CatalogItemsConsumer
import catalog.CatalogItemsMapper
import app.library2.MyLibraryCatalog
import com.evsanor.pressreader.android.oem.Main
import app.di2.AppComponent2 as AppContext
import app.download.LogErrorHandler as ErrorHandlers
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.Observable
import java.util.concurrent.Callable

class LibraryCatalogCallable(@JvmField val main: Main) : Callable<Unit> {

    override fun call() {
        main.myLibraryCatalog.run {
            // Shared flag keeps the cached items from being loaded twice
            if (MyLibraryCatalog.initialized) {
                return@run
            }

            // Set before the cache is read, so any later call sees the flag and returns early.
            MyLibraryCatalog.initialized = true

            val connector = AppContext.getInstance().countryDao
            val cachedItems = connector.getCachedItems(true)
            if (cachedItems.isEmpty()) {
                // Cleared again when the cache is empty, so a later call can retry the load.
                MyLibraryCatalog.initialized = false
                return@run
            }

            ObservableMap(Observable.just(cachedItems), CatalogItemsMapper(this))
                    .subscribe(CatalogItemsConsumer.INSTANCE, ErrorHandlers.RESET_ERROR_HANDLER)
        }
    }
}
