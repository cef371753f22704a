/*
 * Dagger provider that returns a new LibraryBooksHolder on each get call, built from the book
 * repository supplied by the injected provider.
 */
package app.mylibrary.sync;

import app.books.BookRepository;

public final class AccountFactory implements dagger.internal.Provider {

    public final javax.inject.Provider<BookRepository> bookRepositoryProvider;

    public AccountFactory(javax.inject.Provider<BookRepository> bookRepositoryProvider) {
        this.bookRepositoryProvider = bookRepositoryProvider;
    }

    @Override
    public  Object get() {

        return new LibraryBooksHolder(bookRepositoryProvider.get());
    }
}
