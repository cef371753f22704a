/*
 * Decides how a book is opened and gets the license it needs. resolveOpenBook picks an offline
 * path, which uses only the stored library item and its license, or an online path that loads the
 * book if needed, runs purchaseBook, fetches a license, writes it into the library item through
 * applyLicense and requires that item to exist. openBookWithDialogs subscribes to that result,
 * showing any renewal message or mapped error dialog on the main thread, and openBook supplies the
 * action that starts the reader or a download. renewLicense and createRenewedLicense handle
 * renewal by server status.
 */
package app.library.actions

import android.app.Activity
import android.app.AlertDialog
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import app.library2.MyLibraryCatalog
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookCanNotBeOpenedOfflineException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookDownloadingLimitException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookNotAvailableException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.PaidBookException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.RenewBookFailedException
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicenseMessage
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicenseStatus
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import storage.MyLibraryItemDbAdapter
import app.di2.AppComponent2 as AppComponent
import app.rx2.EventBus
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import app.mylibrary.book.MyLibraryBook
import app.books2.BookPurchaseAction
import app.books.BookRepository
import transformers.ActivitySingleTransformer
import app.ui4.AccessPermissions
import app.ui4.NetworkUtils
import java.util.Calendar
import java.util.Date

/**
 * Holds no state beyond the repository and service manager; library items are looked up through
 * AppComponent on each call.
 */
class OpenBookHelper(
    val booksRepository: BookRepository,
    val serviceManager: ServiceManager
)
{
    /**
     * Returns true when NetworkUtils reports the app is not offline-capable, or when a default
     * service exists and its offline flag is false; a missing default service counts as not
     * online.
     */
    fun isServiceAvailable(): Boolean
    {
        val isDefaultServiceOnline = serviceManager.getDefault()?.offline == false
        return !NetworkUtils.isOfflineCapable() || isDefaultServiceOnline
    }

    /**
     * Fetch License from book to open.
     * */
    fun fetchLicense(book: Book, forceRefresh: Boolean): Single<LicenseWithMessage>
    {
        // The repository emits a bare License, which is wrapped with a null message, the same
        // result LicenseWithoutMessageMapper gives.
        return booksRepository.requestLicense(book, forceRefresh)
            .map {
                LicenseWithMessage(it, null)
            }
    }

    /**
     * Renew License of a book.
     * */
    fun renewLicense(myLibraryBookItem: MyLibraryBook): Single<LicenseWithMessage>
    {
        // Fails at once when the library item has no book; otherwise the repository's renewal
        // status picks one of the three paths below.
        return myLibraryBookItem.book?.let {

            booksRepository.renewLicense(it).flatMap { bookRenewLicense ->

                when (bookRenewLicense.status)
                {
                    // A purchase is tried without forced refresh; its errors go to
                    // RenewFailureHandler and success continues into RefreshBookAction, both built
                    // from this item.
                    BookRenewLicenseStatus.PURCHASE_REQUIRED -> {
                        purchaseBook(it, false)
                            .onErrorResumeNext(RenewFailureHandler(myLibraryBookItem))
                            .flatMap(RefreshBookAction(this, myLibraryBookItem))
                    }

                    // The server renewed the license, so a fresh license is requested and stored
                    // in the item, carrying the server's message.
                    BookRenewLicenseStatus.RENEWED -> {
                        createRenewedLicense(
                            myLibraryBookItem = myLibraryBookItem,
                            message = bookRenewLicense.message
                        )
                    }

                    else -> {
                        // Any other status keeps the item's current license and only forwards the
                        // server message; an item without a license yields an error instead.
                        myLibraryBookItem.license?.let {

                            Single.just(
                                LicenseWithMessage(
                                    license = it,
                                    message = bookRenewLicense.message
                                )
                            )

                        } ?: Single.error(Exception("Renew license - License can not be null."))
                    }
                }
            }

        } ?: Single.error(Exception("Renew license - Book can not be null."))
    }

    /**
     * Purchase book method.
     * */
    fun purchaseBook(book: Book?, forceRefresh: Boolean): Single<Unit>
    {
        // A null book yields an error. With forceRefresh true the repository is skipped and
        // success is emitted directly, so a forced refresh never triggers a purchase here.
        return book?.let { bookToPurchase ->
            if (forceRefresh)
            {
                Single.just(Unit)

            }
            else
            {
                // The repository's purchase action decides the outcome: access status succeeds, a
                // purchase action runs the purchase, dismissal fails with PaidBookException, and
                // no action fails with an error chosen by whether the book is in the library.
                booksRepository.getPurchaseAction(bookToPurchase)
                    .flatMap {

                        val item = findLibraryItem(bookToPurchase)

                        when (it)
                        {
                            is BookPurchaseAction.AccessStatusAction -> Single.just(Unit)
                            is BookPurchaseAction.PurchaseAction -> booksRepository.purchase(it.bookPurchaseProduct)

                            is BookPurchaseAction.DismissAction -> {
                                Single.error(PaidBookException())
                            }

                            is BookPurchaseAction.NoPurchaseAction -> {

                                // A book already in the library reports a failed renewal, one not
                                // in it reports the book as unavailable; showOpenError shows both
                                // as the license-expired dialog.
                                if (item != null)
                                {
                                    Single.error(RenewBookFailedException())
                                }
                                else
                                {
                                    Single.error(BookNotAvailableException())
                                }

                            }
                        }
                    }
            }
        } ?: Single.error(Exception("Purchase book - book can not be null."))
    }

    /**
     * Builds an OpenBookResult first, then turns it into OpenBookDetails; failures while choosing
     * the path are emitted through the returned Single rather than thrown.
     */
    fun resolveOpenBook(book: Book?, forceRefresh: Boolean): Single<OpenBookDetails>
    {
        val result: Single<OpenBookResult> = if (book == null)
        {
            Single.error(Exception("Book can not be null."))
        }
        else
        {
            // This branch opens the book from the local library item only
            if (isServiceAvailable())
            {
                val myLibraryBookItem = findLibraryItem(book)
                val appContext = AppComponent.instance.appContext

                if (myLibraryBookItem != null)
                {

                    val isClockRolledBack = AccessPermissions.isClockRolledBack(appContext)
                    val isExpiredIssue = isLicenseExpired(myLibraryBookItem.issueDate)
                    val license = myLibraryBookItem.license

                    // A stored copy is refused when it has no license, when its issueDate is
                    // already past (see isLicenseExpired) or when AccessPermissions reports the
                    // clock rolled back; each case ends in BookCanNotBeOpenedOfflineException.
                    if (license == null || isExpiredIssue || isClockRolledBack)
                    {
                        Single.error(BookCanNotBeOpenedOfflineException())
                    }
                    else
                    {
                        Single.just(
                            OpenBookResult.Offline(
                                myLibraryBookItem = myLibraryBookItem,
                                license = license,
                            )
                        )
                    }
                }
                else
                {
                    Single.error(BookCanNotBeOpenedOfflineException())
                }
            }
            else
            {
                // Online carries no data; the online branch below does the loading and licensing.
                Single.just(OpenBookResult.Online)
            }

        }

        // For Online, the chain purchases (skipped when forceRefresh is true), fetches the
        // license, stores it in the library item if one exists, then looks the item up again and
        // fails with BookNotAvailableException when absent, so a successful result always holds a
        // library item.
        return result.flatMap {
            when (it)
            {
                is OpenBookResult.Offline -> {
                    // Offline opens never carry a renewal message, so no dialog comes before
                    // openAction.
                    Single.just(
                        OpenBookDetails(
                            myLibraryBookItem = it.myLibraryBookItem,
                            licenseWithMessage = LicenseWithMessage(
                                license = it.license,
                                message = null
                            )
                        )
                    )
                }

                is OpenBookResult.Online -> {
                    (book?.let { bookToOpen ->
                        if (bookToOpen.content == null)
                        {
                            // A book without content is reloaded by its cid before purchase and
                            // licensing; otherwise the given object is used as it is.
                            booksRepository.getBookById(bookToOpen.cid)
                        }
                        else
                        {
                            Single.just(bookToOpen)
                        }
                    } ?: Single.error(Exception("Book can not be null.")))
                        .flatMap { loadedBook ->
                            purchaseBook(loadedBook, forceRefresh)
                                .flatMap(FetchLicenseAction(this, loadedBook, forceRefresh))
                                .map { licenseWithMessage -> loadedBook to licenseWithMessage }
                        }
                        .doOnSuccess { (loadedBook, licenseWithMessage) ->
                            findLibraryItem(loadedBook)?.let { item ->
                                applyLicense(item, licenseWithMessage.license, forceRefresh)
                            }
                        }
                        .flatMap { (loadedBook, licenseWithMessage) ->
                            findLibraryItem(loadedBook)
                                ?.let { item -> Single.just(item to licenseWithMessage) }
                                ?: Single.error(BookNotAvailableException())
                        }
                        .map { (item, licenseWithMessage) ->
                            OpenBookDetails(
                                myLibraryBookItem = item,
                                licenseWithMessage = licenseWithMessage
                            )
                        }
                }
            }
        }
    }

    /**
     * Runs resolveOpenBook on the io scheduler and handles its result on the main thread; the
     * subscription is added to compositeDisposable, so disposing that composite also disposes it.
     */
    fun openBookWithDialogs(
        book: Book,
        forceRefresh: Boolean,
        activity: Activity,
        fragment: RouterFragment?,
        openAction: (OpenBookDetails) -> Unit,
        compositeDisposable: CompositeDisposable,
    )
    {
        compositeDisposable.add(
            resolveOpenBook(book, forceRefresh)
            .subscribeOn(Schedulers.io())
            .observeOn(mainThread())
            .compose(ActivitySingleTransformer(activity))
            .subscribe({ details ->
                var dialog: AlertDialog? = null

                // A renewal message becomes a dialog whose text is defaultValue with each {key}
                // placeholder replaced by its arg, e.g. "Ends in {days} days" with days mapped to
                // "3" gives "Ends in 3 days"; the book then opens only from the Close button.
                details.licenseWithMessage.message?.let {

                    var msg = it.defaultValue

                    it.args?.forEach { (key, value) ->
                        msg = msg.replace("{$key}", value)
                    }

                    dialog = AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setPositiveButton(activity.getString(R.string.books_license_expired_button_open_map)) { _, _ ->
                        }
                        .setNegativeButton(activity.getString(R.string.close)) { _, _ ->
                            openAction(details)
                        }
                        .show()

                }

                // Without a message no dialog was built, and the book opens straight away.
                if (dialog == null)
                {
                    openAction(details)
                }

            }, {
                // A null error message is logged as an empty string.
                Logger.e(TAG, it.message ?: "")
                showOpenError(activity, fragment, it)

            })
        )
    }

    /**
     * Maps each known failure type to its own UI; any other error falls through to a toast with
     * its message.
     */
    private fun showOpenError(activity: Activity, fragment: RouterFragment?, e: Throwable)
    {
        if (e is PaidBookException)
        {
            // The purchase popup is anchored to the fragment's view, so with no fragment or no
            // view nothing is shown for a paid book.
            fragment?.view?.let { view ->
                val contextThemeWrapper = ContextThemeWrapper(
                    view.context,
                    R.style.Theme_Pressreader
                )

                val bottomPopup = app.reader.BookPurchasePopup(
                    context = contextThemeWrapper,
                    content = app.reader.BookPurchasePopup.PurchaseContent.Default.instance,
                    listener = object : app.reader.BookPurchasePopup.Callback { override fun onDismiss() {} }
                )

                bottomPopup.animationStyle = R.style.DropdownPopupAnimation
                bottomPopup.showAtLocation(view, Gravity.CENTER, 0, 0)
            }

        }
        else if (e is BookNotAvailableException || e is RenewBookFailedException || e is BookCanNotBeOpenedOfflineException)
        {

            // Three exception types share one license-expired dialog; both of its buttons only
            // dismiss it.
            val builder = AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.books_license_expired_title))
                .setMessage(activity.getString(R.string.books_license_expired_message))
                .setPositiveButton(activity.getString(R.string.books_license_expired_button_open_map)) { _, _ ->
                }
                .setNegativeButton(activity.getString(R.string.close)) { _, _ ->
                }

            builder.show()
        }
        else if (e is BookDownloadingLimitException)
        {
            AlertDialog.Builder(activity)
                .setMessage(R.string.books_downloading_limit_message)
                .setNegativeButton(activity.getString(R.string.btn_ok)) { _, _ ->
                }
                .show()

            // Besides the dialog, the library opens so downloaded books can be removed.
            AppComponent.instance.router.openMyLibrary(fragment, null)
        }
        else
        {
            Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses forceRefresh false, so purchaseBook consults the repository and the license fetch is
     * not forced.
     */
    fun openBook(
        book: Book,
        activity: Activity,
        fragment: RouterFragment?,
        compositeDisposable: CompositeDisposable
    )
    {
        openBookWithDialogs(
            book = book,
            forceRefresh = false,
            activity = activity,
            fragment = fragment,
            openAction = {

                val item = it.myLibraryBookItem

                val allowedQueue = item.isDownloadAllowed() && item.book != null

                if (allowedQueue)
                {
                    // Only an item that allows download and has a book starts the reader, with
                    // this fixed request code; any other item gets a download request instead.
                    val requestCode = 10001
                    activity.startActivityForResult(AppComponent.instance.router.createReaderIntent(item), requestCode)
                }
                else
                {
                    item.requestDownload(false)
                }
            },
            compositeDisposable = compositeDisposable
        )
    }

    /**
     * Acts only when isServiceAvailable is false: issueDate is moved to 14 days from now and
     * saved, so isLicenseExpired reports false for the stored copy until that moment.
     */
    fun extendOfflineExpiry(item: MyLibraryBook)
    {
        if (!isServiceAvailable())
        {

            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, 14)

            item.issueDate = calendar.time
            MyLibraryItemDbAdapter.updateItem(item)
        }
    }

    /**
     * A null license leaves the item untouched. Otherwise the pending items are replaced by the
     * single publication href, the auto-renew flag is recorded, an opened item is marked closed,
     * and the license is set last.
     */
    fun applyLicense(item: MyLibraryBook, license: License?, isAutoRenew: Boolean)
    {
        license?.let {
            item.pendingItems.clear()
            item.pendingItems.add(it.getPublicationHref())
            item.isAutoRenew = isAutoRenew

            // The library change event is posted only when the opened flag actually flips from
            // true to false.
            if (item.isOpened)
            {
                item.isOpened = false
                EventBus.instance.post(MyLibraryCatalog.LibraryChangedEvent())
            }

            item.setLicense(it)
        }
    }

    /**
     * Hand-written value type: equality and hash cover both fields, so instances with equal
     * license and message compare equal.
     */
    class LicenseWithMessage(
        val license: License,
        val message: BookRenewLicenseMessage?
    )
    {
        override fun toString(): String = "LicenseeWithMessage(license=$license, bookRenewLicenseMessage=$message)"

        override fun equals(other: Any?): Boolean
        {
            if (this === other) return true
            if (other !is LicenseWithMessage) return false

            if (license != other.license) return false
            if (message != other.message) return false

            return true
        }

        override fun hashCode(): Int
        {
            var result = license.hashCode()
            // Combines with a multiplier of 31 and uses 0 for a null message; e.g. license hash 2
            // with no message gives 62.
            result = 31 * result + (message?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Result handed to openAction: the library item plus its license and optional message;
     * equality covers both fields.
     */
    class OpenBookDetails(
        val myLibraryBookItem: MyLibraryBook,
        val licenseWithMessage: LicenseWithMessage
    )
    {
        override fun toString(): String = "OpenBookDetails(myLibraryBookItem=$myLibraryBookItem, licenseWithMessage=$licenseWithMessage)"

        override fun equals(other: Any?): Boolean
        {
            if (this === other) return true
            if (other !is OpenBookDetails) return false

            if (myLibraryBookItem != other.myLibraryBookItem) return false
            if (licenseWithMessage != other.licenseWithMessage) return false

            return true
        }

        override fun hashCode(): Int
        {
            var result = myLibraryBookItem.hashCode()
            result = 31 * result + licenseWithMessage.hashCode()
            return result
        }
    }

    /**
     * Intermediate outcome of the path choice in resolveOpenBook.
     */
    sealed class OpenBookResult
    {
        // Holds a license already checked to be non-null, taken from the stored item.
        class Offline(
            val myLibraryBookItem: MyLibraryBook,
            val license: License,
        ) : OpenBookResult()
        {
            override fun toString(): String = "Offline(myLibraryBookItem=$myLibraryBookItem, license=$license)"

            override fun equals(other: Any?): Boolean
            {
                if (this === other) return true
                if (other !is Offline) return false

                if (myLibraryBookItem != other.myLibraryBookItem) return false
                if (license != other.license) return false

                return true
            }

            override fun hashCode(): Int
            {
                var result = myLibraryBookItem.hashCode()
                result = 31 * result + license.hashCode()
                return result
            }
        }

        object Online : OpenBookResult()
    }

    /**
     * Requests a license, refreshing when the item is set to auto-renew, stores it in the item
     * through applyLicense before emitting it, and pairs it with the server message; an item
     * without a book yields an error.
     */
    fun createRenewedLicense(
        myLibraryBookItem: MyLibraryBook,
        message: BookRenewLicenseMessage?
    ): Single<LicenseWithMessage>
    {
        return myLibraryBookItem.book
            ?.let { book ->
                booksRepository.requestLicense(book, myLibraryBookItem.isAutoRenew)
                    .doOnSuccess { license ->
                        applyLicense(myLibraryBookItem, license, myLibraryBookItem.isAutoRenew)
                    }
                    .map { license ->
                        LicenseWithMessage(
                            license = license,
                            message = message
                        )
                    }
            }
            ?: Single.error(Exception("Create License - book can not be null."))
    }

    companion object
    {
        // Log tag for open errors reported by openBookWithDialogs.
        private const val TAG = "OpenBookHelper"
    }

    /**
     * issueDate is compared as an expiry moment: a date already past means expired, and a missing
     * date never counts as expired.
     */
    private fun isLicenseExpired(issueDate: Date?): Boolean
    {

        val currentDate = Calendar.getInstance().time
        return if (issueDate == null)
        {
            false
        }
        else
        {
            issueDate.before(currentDate)
        }
    }

    /**
     * Looks up the catalog entry by the book's cacheKey and returns it only when it is a
     * MyLibraryBook; any other result gives null.
     */
    fun findLibraryItem(book: Book): MyLibraryBook?
    {
        return AppComponent.instance.libraryCatalog.getItemsByCid(book.cacheKey)
            .takeIf {
                it is MyLibraryBook
            } as? MyLibraryBook
    }

}
