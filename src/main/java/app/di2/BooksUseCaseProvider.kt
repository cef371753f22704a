/*
 * Dagger factory that chooses the books repository from the launch options. When enabled, it wires
 * the remote and local data sources and the three books API objects into a DefaultBooksRepository.
 * Otherwise it returns a DisabledBooksRepository.
 */
package app.di2

import app.catalog2.BooksRemoteDataSource
import booksource.LocalDataSource
import dagger.internal.Factory
import javax.inject.Provider
import app.books.api.BooksApiConfig
import app.books.api.BooksApiContext
import app.books.api.BooksService
import app.account4.DefaultBooksRepository
import repository.DisabledBooksRepository

class BooksUseCaseProvider(
        @JvmField val module: LaunchOptions,
        @JvmField val booksRemoteProvider: Provider<BooksRemoteDataSource>,
        @JvmField val booksLocalProvider: Provider<LocalDataSource>,
        @JvmField val licenseRemoteProvider: Provider<BooksApiContext>,
        @JvmField val purchaseRemoteProvider: Provider<BooksService>,
        @JvmField val myLibraryRemoteProvider: Provider<BooksApiConfig>

) : Factory<Any> {

    /**
     * The five providers are asked for instances only in the enabled branch, so a disabled module
     * never builds those dependencies.
     */
    override fun get() = if (module.enabled) {
        DefaultBooksRepository(booksRemoteProvider.get(),
                booksLocalProvider.get(),
                licenseRemoteProvider.get(),
                purchaseRemoteProvider.get(),
                myLibraryRemoteProvider.get())
    } else {
        DisabledBooksRepository()
    }
}
