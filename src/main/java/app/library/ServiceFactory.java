package app.library;

import app.books.BookRepository;
import app.library.actions.OpenBookHelper;
import app.library2.MyLibraryCatalog;
import app.mylibrary.sync.BooksRepositoryHolder;
import app.mylibrary.sync.LibraryBooksHolder;
import app.mylibrary.sync.MyLibrarySync;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new LibraryViewModel on every get call.
 */
public final class ServiceFactory implements Factory {
    public final Provider<OpenBookHelper> downloadProvider;
    public final Provider<BookRepository> settingsProvider;
    public final Provider<LibraryBooksHolder> storeProvider;
    public final Provider<BooksRepositoryHolder> syncProvider;
    public final Provider<MyLibrarySync> fileProvider;
    public final Provider<MyLibraryCatalog> clockProvider;

    public ServiceFactory(Provider<OpenBookHelper> provider,
            Provider<BookRepository> provider2, Provider<LibraryBooksHolder> provider3,
            Provider<BooksRepositoryHolder> provider4, Provider<MyLibrarySync> provider5,
            Provider<MyLibraryCatalog> provider6) {
        this.downloadProvider = provider;
        this.settingsProvider = provider2;
        this.storeProvider = provider3;
        this.syncProvider = provider4;
        this.fileProvider = provider5;
        this.clockProvider = provider6;
    }

    @Override
    public final Object get() {
        // Argument order must match the LibraryViewModel constructor; field names do not describe
        // the types they supply.
        return new LibraryViewModel(
                (OpenBookHelper) this.downloadProvider.get(),
                (BookRepository) this.settingsProvider.get(),
                (LibraryBooksHolder) this.storeProvider.get(),
                (BooksRepositoryHolder) this.syncProvider.get(),
                (MyLibrarySync) this.fileProvider.get(),
                (MyLibraryCatalog) this.clockProvider.get());
    }
}
