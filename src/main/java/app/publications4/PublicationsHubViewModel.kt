package app.publications4

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.books.BookRepository
import app.catalog.CatalogCache
import app.catalog3.ContentCardsRepository
import app.config2.AppConfig
import app.dalravan.DalraVanHotSpotSource
import app.di.core.NotificationPermissionChecker
import app.di2.AppComponent2
import app.events.CatalogRequest
import app.factory2.ControlSet
import app.featured.data.FeaturedContentRepository
import app.notify.NotificationPermission
import app.settings.DalraVanConfigurationItem
import app.settings.NotificationTitlesItem
import app.sponsorship.SponsorInfo
import app.trial.TrialEligibilityRepository
import app.ui4.Resource
import app.ui4.ResourceStrings
import catalog.filter.popup.Base
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.catalog.ui.FilterItem
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.Date

/**
 * The publications hub: holds the sections shown by the hub list (dalra van banner, content cards,
 * featured content, books and the catalog's latest issues) and the one-off view events for the
 * fragment. The many small handlers of this package call back into it.
 */
class PublicationsHubViewModel(
    val appConfig: AppConfig,
    val booksRepository: BookRepository,
    val resourceStrings: ResourceStrings,
    val notificationPermission: NotificationPermission,
    val contentCardsRepository: ContentCardsRepository,
    val deepLinkResolver: DeepLinkResolver,
    val notificationPermissionChecker: NotificationPermissionChecker,
    val trialEligibilityRepository: TrialEligibilityRepository,
    val settingsRepository: ControlSet,
    val getDalraVanUseCases: DalraVanHotSpotSource,
    val featuredContentRepository: FeaturedContentRepository,
) : ViewModel(), FilterDataSource {

    /** One-off effects for the fragment, collected by ResumedFlowCollector. */
    sealed class ViewEvent {
        data class OnFilterClicked(val filter: NewspaperFilter) : ViewEvent()
        data class OnSearchClicked(val filter: NewspaperFilter) : ViewEvent()
        data class OpenOrder(val filter: NewspaperFilter?, val cid: String, val dateRestriction: Date?) : ViewEvent()
        data class OpenDocument(val newspaper: FeaturedContent.Document2) : ViewEvent()
        data class OpenDeepLink(val url: String, val deepLinkItem: DeepLinkItem?) : ViewEvent()
        data class OpenProduct(val product: String, val isPurchased: Boolean) : ViewEvent()
        data class OpenFreeTrial(val isTryout: Boolean, val isActive: Boolean) : ViewEvent()
        object RequestNotificationPermission : ViewEvent()
        data class MirovikStatusChanged(val sponsor: SponsorInfo) : ViewEvent()
    }

    /** The filter the local store list was built for, with the filter buttons built from it. */
    data class LocalStoreFilters(val filter: NewspaperFilter, val filters: List<FilterItem>)

    /** The title of the current category and the base url of the category images. */
    class CategoriesHolder {
        var title: String = ""
        var categoryId: String? = null
    }

    val compositeDisposable = CompositeDisposable()

    private val viewEvents = MutableSharedFlow<ViewEvent>(extraBufferCapacity = 16)
    val eventFlow: Flow<ViewEvent> = viewEvents

    val stateFlow = MutableStateFlow<Resource<*>>(Resource.EmptyResource<List<HubItemView<*>>>())

    override val filterData = MutableLiveData<FilterDataSource.FilterData>()
    val localStoreState: MutableLiveData<FilterDataSource.FilterData> get() = filterData
    private val popupEvents = MutableLiveData<Base>()
    override fun events(): MutableLiveData<Base> = popupEvents

    var localStoreFilters: Resource<LocalStoreFilters> = Resource.EmptyResource()
    val categoriesHolder = CategoriesHolder()

    /** True while the services and catalog are being reloaded (the swipe indicator). */
    val categoriesLoaded = MutableLiveData<Boolean>()
    val featuredLoaded = MutableLiveData<Boolean>()
    val bannersVisible = MutableLiveData<Boolean?>()
    val personalizationCompleted = MutableLiveData<Boolean>()
    var isPersonalized = false

    /** Sponsorship of the hotspot the user is in; each change goes to the search side. */
    val searchSubject: PublishSubject<Int> = PublishSubject.create()

    /** Latest issues per section filter; cleared whenever the catalog or the service changes. */
    val filterResultCache = HashMap<NewspaperFilter, List<Issue>>()
    private val loadingFilters = HashSet<NewspaperFilter>()

    var isOemMode = false
    var hasDownloadedContent = false
    var booksAvailable = false
    var pendingRequest: CatalogRequest? = null
    var pendingSelection: NewspaperFilter? = null
    var bannerItems: List<*> = emptyList<Any>()
    var dalraVanResult: Result<DalraVanConfigurationItem>? = null
    var miroVikState: Result<NotificationTitlesItem>? = null

    /** Base url of the publication thumbnails of the current service. */
    var searchText: String? = null

    val currentService: Service?
        get() = AppComponent2.getInstance().getServiceManager().currentService

    init {
        // The dalra van banner follows the hot spot the user is in for as long as the hub lives.
        viewModelScope.launch { addDalraVanSection() }
        // The featured section loads after each hot zone answer (none outside a hot spot).
        viewModelScope.launch { AddFeaturedHotSpotSection(this@PublicationsHubViewModel)(this) }
    }

    fun postEvent(event: ViewEvent) {
        viewEvents.tryEmit(event)
    }

    /** Rebuilds the hub sections from what is loaded; a section whose data is missing starts its load. */
    fun loadSections() {
        val sections = ArrayList<HubItemView<*>>()
        dalraVanResult?.getOrNull()?.let { sections.add(HubItemView.DalraVan(it)) }
        val banners = bannerItems.filterIsInstance<HubItem>()
        if (banners.isNotEmpty()) {
            sections.add(HubItemView.BannerSection(banners))
        }
        val featured = featuredContentRepository.getPublicationsFlow().data.orEmpty()
        if (featured.isNotEmpty()) {
            sections.add(
                HubItemView.FeaturedContentRow(featured.map { HubItem.FeaturedContent(it) }, true, NewspaperFilters.createDefault())
            )
        }
        if (booksAvailable) {
            val books = booksRepository.getCachedBooks()
            if (books.isNotEmpty()) {
                sections.add(HubItemView.Books(books.map { HubItem.SingleBook(it) }, NewspaperFilters.createDefault(), null, false))
            }
        }
        val filter = pendingSelection ?: NewspaperFilters.createDefault()
        val issues = filterResultCache[filter]
        if (issues == null) {
            loadIssues(filter)
        } else if (issues.isNotEmpty()) {
            sections.add(HubItemView.PublicationsSection(issues.map { HubItem.Newspaper(it) }, true, filter))
        }
        stateFlow.value = Resource.SuccessResource(sections, false)
        sectionsShown = true
    }

    private fun loadIssues(filter: NewspaperFilter) {
        val service = currentService ?: return
        if (!loadingFilters.add(filter)) return
        // The sections and the toolbar's filter choices are read back from the stored catalog.
        val catalog = AppComponent2.getInstance().settings
        CatalogCache.getOrCreateCatalog(service, false)
        compositeDisposable.add(
            catalog.queryAsync(filter)
                .map { it to FilterDataSource.FilterData(catalog.queryCategories(filter, false, false), catalog.queryCountries(filter), catalog.queryLanguages(filter), null, null) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (issues, filters) ->
                    loadingFilters.remove(filter)
                    filterResultCache[filter] = issues
                    filterData.value = filters
                    loadSections()
                }, { e ->
                    loadingFilters.remove(filter)
                    timber.log.Timber.e(e)
                })
        )
    }

    /** Drops every cached section and loads them again. */
    fun refresh() {
        filterResultCache.clear()
        featuredContentRepository.refresh()
        booksRepository.refresh()
        loadSections()
    }

    /** Reloads the catalog of the current service, showing the refresh indicator meanwhile. */
    fun loadServices() {
        val service = currentService ?: return
        categoriesLoaded.value = true
        filterResultCache.clear()
        compositeDisposable.add(
            Completable.fromAction {
                CatalogCache.getOrCreateCatalog(service, true)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(HideFlagTask(this))
                .subscribe(ReloadRunnable(this)) { e -> timber.log.Timber.e(e) }
        )
    }

    /** Shows the catalog the arguments name (a title, else the default sections). */
    fun loadCatalog(args: Bundle, magazinesTitle: String, newspapersTitle: String) {
        categoriesHolder.title = args.getString("title")
            ?: if (args.getBoolean("magazines", false)) magazinesTitle else newspapersTitle
        loadSections()
    }

    /** Stores whether downloaded content exists; the filter list is built with it. */
    fun updateDownloadState(hasDownloads: Boolean) {
        hasDownloadedContent = hasDownloads
    }

    override fun onCleared() {
        compositeDisposable.clear()
        trialEligibilityRepository.billingServiceFacade.release()
    }

    companion object {
        /** Set once the hub has shown its sections: update prompts wait for that. */
        @Volatile
        private var sectionsShown = false

        @JvmStatic
        fun isUpdatePromptAllowed(): Boolean = sectionsShown

        @JvmStatic
        fun updateBooksAvailability(viewModel: PublicationsHubViewModel, isBooksAvailable: Boolean) {
            viewModel.booksAvailable = isBooksAvailable
            viewModel.loadSections()
        }
    }
}
