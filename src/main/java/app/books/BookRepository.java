/*
 * Declares the data source for books. A cached paged result is exposed through a Resource plus a
 * change listener, with clear and refresh acting on it. RxJava Single calls cover filter and text
 * search, lookup by one or several ids, the user's library, purchase actions, purchases, license
 * renewal and requests, subscription checks and removal from the library. Implementations decide
 * caching and threading.
 */
package app.books;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicense;
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksId;
import com.evsanor.pressreader.android.core.catalog.books.data.model.License;
import com.evsanor.pressreader.android.core.catalog.books.data.model.MyLibraryBookSingleItem;

import app.mylibrary.book.MyLibraryBook;

import app.books2.BookPurchaseAction;

import app.ui4.Resource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;

public interface BookRepository {

    @NotNull
    Resource<BookPagedResult> observeBooks();

    /**
     * The listener receives each new Resource wrapping the paged result.
     */
    void setChangeListener(@NotNull Function1<? super Resource<BookPagedResult>, Unit> listener);

    void clear();

    void refresh();

    @NotNull
    List<Book> getCachedBooks();

    /**
     * The parameter order here is filter, sort, page. searchByQuery takes query, page, sort, so
     * the order differs between the two search calls.
     */
    @NotNull
    Single<BookPagedResult> searchBooks(@NotNull NewspaperFilter filter, String sort, int page);

    @NotNull
    Single<BookPagedResult> searchByQuery(@NotNull String query, int page, String sort);

    @NotNull
    Single<Book> getBookById(@NotNull String bookId);

    @NotNull
    Single<List<Book>> getBooksById(@NotNull BooksId bookId);

    @NotNull
    Single<List<MyLibraryBookSingleItem>> getLibraryBooks();

    @NotNull
    Single<BookPurchaseAction> getPurchaseAction(Book book);

    @NotNull
    Single<BookRenewLicense> renewLicense(@NotNull Book book);

    @NotNull
    Single<Unit> purchase(@NotNull BookPurchaseProduct book);

    @NotNull
    Single<Unit> removeFromLibrary(@NotNull MyLibraryBook libraryBook);

    /**
     * Answers synchronously, unlike the Single-returning calls.
     */
    boolean isDownloaded(MyLibraryBook book);

    @NotNull
    Single<Boolean> checkSubscription();

    /**
     * Returns the book's license as a Single; force is passed through to the implementation.
     */
    @NotNull
    Single<License> requestLicense(@NotNull Book book, boolean force);

}
