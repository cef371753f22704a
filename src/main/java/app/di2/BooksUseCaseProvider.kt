package app.di2

import app.catalog2.BooksRemoteDataSource
import books.BooksLocalDataSource
import dagger.internal.Factory
import javax.inject.Provider
import remote.BooksMyLibraryRemoteDataSource
import remote.LicenseRemoteDataSource
import remote.PurchaseRemoteDataSource
import app.account4.DefaultBooksRepository
import repository.DisabledBooksRepository

class BooksUseCaseProvider(
        @JvmField val module: AppModule,
        @JvmField val booksRemoteProvider: Provider<BooksRemoteDataSource>,
        @JvmField val booksLocalProvider: Provider<BooksLocalDataSource>,
        @JvmField val licenseRemoteProvider: Provider<LicenseRemoteDataSource>,
        @JvmField val purchaseRemoteProvider: Provider<PurchaseRemoteDataSource>,
        @JvmField val myLibraryRemoteProvider: Provider<BooksMyLibraryRemoteDataSource>

) : Factory<Any> {

    /**
     * When books are disabled, no data-source provider is touched at all; the disabled repository
     * is returned instead.
     */
    override fun get() = if (module.booksEnabled) {
        DefaultBooksRepository(booksRemoteProvider.get(),
                booksLocalProvider.get(),
                licenseRemoteProvider.get(),
                purchaseRemoteProvider.get(),
                myLibraryRemoteProvider.get())
    } else {
        DisabledBooksRepository()
    }
}
