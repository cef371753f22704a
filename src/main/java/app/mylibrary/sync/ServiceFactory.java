package app.mylibrary.sync;

import app.books.BookRepository;

/**
 * Provider that wraps the book repository in a repository holder.
 */
public final class ServiceFactory implements jt.d_2 {

    public final vu.a_2<BookRepository> bookRepositoryProvider;

    public ServiceFactory(vu.a_2<BookRepository> bookRepositoryProvider) {
        this.bookRepositoryProvider = bookRepositoryProvider;
    }

    @Override
    public  Object get() {

        return new BooksRepositoryHolder(
            bookRepositoryProvider.get());
    }
}
