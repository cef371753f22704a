/*
 * Holds the library list, the selection and the loading state of the library screen, each
 * published through a BehaviorSubject that replays its latest value. Event-bus subscriptions made
 * at construction mark loading, track the selection and refetch on library changes. loadItems,
 * reload and the change handler all go through fetchItems, which runs LoadItemsTask on an io
 * thread, fills in item sizes, derives the thumbnail size and copies the result into loadedItems.
 * LoadItemsTask clears both collections and fetchItems refills loadedItems under the view model's
 * own lock. Every subscription is kept in subscriptions until dispose.
 */
package app.calendar

import app.api.ImageUrlProvider
import app.rx2.EventBus
import com.evsanor.pressreader.android.core.ServiceManager
import display.DisplayUtils.isTablet
import app.di2.AppComponent2
import events.RefreshEvent
import app.selection.SelectionChanged
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import app.library2.LibraryItem
import app.library2.MyLibraryCatalog
import app.article5.Page
import app.mylibrary.sync.LibraryBooksHolder

/**
 * Loads the items of the library and keeps track of the selected ones.
 */
class MyLibraryViewModel(val myLibraryCatalog: MyLibraryCatalog, private val serviceManager: ServiceManager, val deleteMyLibraryItemsUseCase: LibraryBooksHolder) : BaseLibraryViewModel() {

    @JvmField
    var loading = false
    val loadingSubject = BehaviorSubject.create<Boolean>()
    val selectedSubject = BehaviorSubject.create<Set<LibraryItem>>()
    val itemsSubject = BehaviorSubject.create<List<LibraryItem>>()
    val itemCountSubject = BehaviorSubject.create<Int>()
    // The downloaded items, and how many thumbnails fit across the viewport.
    val downloads: BehaviorSubject<List<LibraryItem>> get() = itemsSubject
    /**
     * Number of thumbnails that fit across the viewport, at least 1; published only when
     * thumbWidth is positive.
     */
    val maxVisibleDownloads = BehaviorSubject.create<Int>()
    val loadedItems = arrayListOf<LibraryItem>()
    /**
     * The same set instance is emitted on selectedSubject, so holders of an emitted value see
     * later adds, removes and clears.
     */
    val selectedItems = mutableSetOf<LibraryItem>()

    var viewportWidth = 0
    var viewportHeight = 0

    init {
        // Only sets loading; it is cleared again by reload, setLoading or ApplyItemsFunction.
        subscriptions.add(EventBus.instance.ofType(RefreshEvent::class.java).subscribe {
            loading = true
            loadingSubject.onNext(loading)
        })
        subscriptions.add(EventBus.instance.ofType(SelectionChanged::class.java).subscribe {
            // Adding an item that is already selected leaves the set unchanged, but the set is
            // still emitted.
            if (it.selected) selectedItems.add(it.item) else selectedItems.remove(it.item)
            selectedSubject.onNext(selectedItems)
        })
        subscriptions.add(EventBus.instance.ofType(MyLibraryCatalog.LibraryChangedEvent::class.java).subscribe {
            // Each change event adds one more fetch to subscriptions, and the loading flag is left
            // as it is.
            subscriptions.add(fetchItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(itemsSubject::onNext))
        })
    }

    internal fun loadItems(width: Int, viewportWidth: Int, viewportHeight: Int): Observable<List<LibraryItem>> {
        this.viewportWidth = viewportWidth
        this.viewportHeight = viewportHeight
        thumbWidth = width
        // Covers use a 1.29 height ratio, so a width of 200 gives 258. With both sizes set,
        // fetchItems keeps them and only publishes maxVisibleDownloads.
        thumbHeight = (width * 1.29f).toInt()

        subscriptions.add(
            Single.zip(ImageUrlProvider.getThumbnailUrls(serviceManager.getDefault()), fetchItems(), ZipWithBaseUrl)
                .map {
                    // baseUrl is stored before the list reaches itemsSubject.
                    baseUrl = it.first
                    it.second
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { itemsSubject.onNext(it) }
        )
        // Returns the subject itself, so the caller gets the last list at once and every later
        // one, including reloads.
        return itemsSubject
    }

    internal fun reload(force: Boolean) {
        subscriptions.add(
            Completable.fromAction(SetPreventCleanupTask(this, force))
                .andThen(fetchItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { list ->
                    loading = false
                    loadingSubject.onNext(false)
                    itemsSubject.onNext(list)
                }
        )
    }

    /**
     * Deferred, so each subscription runs LoadItemsTask again. The map holds the same lock that
     * LoadItemsTask uses to clear the selection and the loaded items.
     */
    internal fun fetchItems(): Single<List<LibraryItem>> = Single.fromCallable(LoadItemsTask(this))
            .map { list -> synchronized(this) {
                list.forEach { item ->
                    // fill in missing dimensions from the item's page bounds
                    if (item.pageCount == 0 || item.lastReadPage == 0) {
                        Page.getIntRect(item)?.let {
                            item.pageCount = it.width
                            item.lastReadPage = it.height
                        }
                    }
                    if (item.pageCount != 0 && item.lastReadPage != 0) {
                        // Sizing is derived only while no thumbnail size is set. The height
                        // follows the item's lastReadPage to pageCount ratio and is capped at a
                        // share of the viewport height: 0.33 on a tablet held taller than wide,
                        // else 0.5. The result is saved in preferences.
                        if (thumbWidth == 0 || thumbHeight == 0) {
                            val scaleWidthValueRatio = 0.5
                            val scaleHeightValueRatio = if (isTablet() && viewportHeight > viewportWidth) .33 else scaleWidthValueRatio
                            // limit the thumbnail height to a share of the viewport height
                            val thumbAspectRatio = item.lastReadPage/item.pageCount.toFloat()
                            thumbHeight = (thumbWidth*thumbAspectRatio).toInt()
                            val minThumbHeight = viewportHeight * scaleHeightValueRatio
                            // The width shrinks by the same factor as the height: a 600 height
                            // against a cap of 500 scales the width by 500/600.
                            if (thumbHeight > minThumbHeight) {
                                thumbWidth = (thumbWidth * (minThumbHeight / thumbHeight)).toInt()
                                thumbHeight = minThumbHeight.toInt()
                            }
                            AppComponent2.getInstance().userSettings.prefs.edit().putInt("publications_last_calculated_height", thumbHeight).apply()
                        }
                    }
                }
                // Integer division: a 1080 viewport with 250-wide thumbnails gives 4, and a
                // viewport narrower than one thumbnail still gives 1.
                if (thumbWidth > 0) maxVisibleDownloads.onNext(maxOf(1, viewportWidth / thumbWidth))
                loadedItems.clear()
                loadedItems.addAll(list)
                list
            } }.subscribeOn(Schedulers.io())

    /**
     * Ending a load also drops the selection and publishes the emptied set.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        loadingSubject.onNext(loading)
        if (!this.loading) {
            selectedItems.clear()
            selectedSubject.onNext(selectedItems)
        }
    }

}
