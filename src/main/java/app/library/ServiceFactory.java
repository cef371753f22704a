/*
 * Dagger factory that assembles a LibraryViewModel from six collaborators: a book-opening helper,
 * the book repository, the library books holder, the books repository holder, the library sync
 * service and the library catalog. Every get() call resolves each provider again and returns a
 * fresh view model, so two calls never share an instance. The class keeps no state beyond these
 * providers.
 */
package app.library;

import app.books.BookRepository;
import app.library.actions.OpenBookHelper;
import app.library2.MyLibraryCatalog;
import app.mylibrary.sync.BooksRepositoryHolder;
import app.mylibrary.sync.LibraryBooksHolder;
import app.mylibrary.sync.MyLibrarySync;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory {
    public final Provider<OpenBookHelper> openBookHelperProvider;
    public final Provider<BookRepository> bookRepositoryProvider;
    public final Provider<LibraryBooksHolder> libraryBooksProvider;
    public final Provider<BooksRepositoryHolder> booksRepositoryHolderProvider;
    public final Provider<MyLibrarySync> myLibrarySyncProvider;
    public final Provider<MyLibraryCatalog> myLibraryCatalogProvider;

    /**
     * Only the providers are stored here; nothing is fetched until get() runs, so building the
     * factory creates none of the dependencies.
     */
    public ServiceFactory(Provider<OpenBookHelper> openBookHelperProvider,
            Provider<BookRepository> bookRepositoryProvider, Provider<LibraryBooksHolder> libraryBooksProvider,
            Provider<BooksRepositoryHolder> booksRepositoryHolderProvider, Provider<MyLibrarySync> myLibrarySyncProvider,
            Provider<MyLibraryCatalog> myLibraryCatalogProvider) {
        this.openBookHelperProvider = openBookHelperProvider;
        this.bookRepositoryProvider = bookRepositoryProvider;
        this.libraryBooksProvider = libraryBooksProvider;
        this.booksRepositoryHolderProvider = booksRepositoryHolderProvider;
        this.myLibrarySyncProvider = myLibrarySyncProvider;
        this.myLibraryCatalogProvider = myLibraryCatalogProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the LibraryViewModel constructor.
        return new LibraryViewModel(
                this.openBookHelperProvider.get(),
                this.bookRepositoryProvider.get(),
                this.libraryBooksProvider.get(),
                this.booksRepositoryHolderProvider.get(),
                this.myLibrarySyncProvider.get(),
                this.myLibraryCatalogProvider.get());
    }
}
