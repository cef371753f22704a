package app.mylibrary.sync;

import app.books.BookRepository;

/**
 * Provider that builds a library books holder over the book repository.
 */
public final class AccountFactory implements jt.d_2 {

    public final vu.a_2<BookRepository> bookRepositoryProvider;

    public AccountFactory(vu.a_2<BookRepository> bookRepositoryProvider) {
        this.bookRepositoryProvider = bookRepositoryProvider;
    }

    @Override
    public  Object get() {

        return new LibraryBooksHolder(bookRepositoryProvider.get());
    }
}
