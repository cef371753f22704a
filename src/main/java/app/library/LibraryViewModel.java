/*
 * Holds six library collaborators passed in through the constructor as public final fields.
 * Screens that share this view model reach the same helper, repository, holders, sync and catalog
 * instances for as long as the view model is retained.
 */
package app.library;

import androidx.lifecycle.ViewModel;

import app.books.BookRepository;
import app.library.actions.OpenBookHelper;
import app.library2.MyLibraryCatalog;
import app.mylibrary.sync.BooksRepositoryHolder;
import app.mylibrary.sync.LibraryBooksHolder;
import app.mylibrary.sync.MyLibrarySync;

/**
 * The library screen's view model; it keeps the book helpers and sources that ServiceFactory hands it.
 */
public final class LibraryViewModel extends ViewModel {
    public final OpenBookHelper openBookHelper;
    public final BookRepository bookRepository;
    public final LibraryBooksHolder libraryBooks;
    public final BooksRepositoryHolder booksRepositoryHolder;
    public final MyLibrarySync myLibrarySync;
    public final MyLibraryCatalog myLibraryCatalog;

    /**
     * Stores each argument exactly as given, with no checks, so a null argument stays null in its
     * field.
     */
    public LibraryViewModel(OpenBookHelper openBookHelper, BookRepository bookRepository, LibraryBooksHolder libraryBooks, BooksRepositoryHolder booksRepositoryHolder, MyLibrarySync myLibrarySync, MyLibraryCatalog myLibraryCatalog) {
        this.openBookHelper = openBookHelper;
        this.bookRepository = bookRepository;
        this.libraryBooks = libraryBooks;
        this.booksRepositoryHolder = booksRepositoryHolder;
        this.myLibrarySync = myLibrarySync;
        this.myLibraryCatalog = myLibraryCatalog;
    }
}
