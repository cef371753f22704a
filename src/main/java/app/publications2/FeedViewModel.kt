/*
 * Holds the state of the onboarding publications screen, which builds a feed of headers and
 * newspaper items, tracks which newspapers the user follows, and reports the screen state and
 * navigation through LiveData. loadContent builds the list from three sources. The first is the
 * subscribed catalog. Next come the Publications Hub sections, each loaded through
 * loadFilteredNewspapers. The last is a catalog request for the current service. loadContent
 * passes itself as the callback to every loader, and it writes one Resource into sectionsResult.
 * toggleNewspaper changes selectedNewspapers before the server call and reverts it if the call
 * fails. updateUiState turns screen, sectionsResult, selectedNewspapers and mode into a ViewState,
 * and it must be called after any of them changes.
 */
package app.publications2

import app.api.MyNewspapersRepository
import app.catalog3.CatalogCache
import app.catalog3.CatalogLoader
import app.catalog3.PublicationsLoader
import app.catalog3.SearchViewModel
import app.di2.AppComponent2 as AppComponent
import app.featured.data.FeaturedContentRepository
import app.onboarding.OnboardingItem
import app.onboarding.OnboardingResult
import app.onboarding.SearchScope
import app.onboarding.ViewState
import app.ui.FunctionCallbackAdapter
import app.ui4.ErrorAction
import app.ui4.ErrorEvent
import app.ui4.Resource
import app.ui4.ResourceStrings
import app.ui4.hasData
import app.ui4.isLoading
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.FilterMode
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.Sort
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

/**
 * This view model is responsible for fetching list of newspapers
 * for user onboarding process
 *
 * @param resourcesManager resources provider
 * @param featuredContentRepository application feature content repository
 */
class FeedViewModel(
    private val resourcesManager: ResourceStrings,
    featuredContentRepository: FeaturedContentRepository
) : ViewModel() {
    // Screen mode, compared with MODE_EDIT_PUBLICATIONS and MODE_EDIT_INTERESTS
    var mode: String? = null
    var currentKey: String? = null
    /**
     * Owns the follow and unfollow subscriptions from toggleNewspaper, so onCleared can dispose
     * them all at once.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    // Subscribed newspapers catalog
    private val subscribedCatalog = CatalogLoader()
    // Catalog search
    private val newspaperSearch = CatalogCache(null)
    // Publications search
    private val featuredContent = SearchViewModel(
        featuredContentRepository = featuredContentRepository,
    )
    // Onboarding categories
    private val categoriesCatalog = PublicationsLoader()
    // Result feed item
    private val sectionsResult = MutableLiveData<Resource<List<OnboardingItem<*>>>>()
    // Search results mapped to feed items
    private val sectionsMapped = featuredContent.resultState.map {
        // Search results that carry no newspaper data map to a resource with null data rather than
        // an empty list.
        val data = it.data?.newspapers?.data
        if (data != null) it.withData(data.map { OnboardingItem.NewspaperItem(it) }) else it.withData(null)
    }

    // Updated with the newspaper item, when it is updated in the background
    val newspaperUpdates = MutableLiveData<Issue>()
    val dialogEvents = MutableLiveData<ErrorEvent>()
    val screen = MutableLiveData<SearchScope>()
    val uiState = MutableLiveData<ViewState>()
    val navigationEvents = MutableLiveData<OnboardingResult>()

    // Set once the view model is cleared
    var cleared: Boolean = false
    // Newspaper issues selected by a user
    private val selectedNewspapers = HashSet<Issue>()

    /**
     * Resources should be explicitly destroyed
     */
    override fun onCleared() {
        // Set first, so NewspaperUpdateTask and the error callback of toggleNewspaper can see the
        // view model is gone and skip their LiveData updates.
        cleared = true
        disposables.clear()
        featuredContent.cancelSearch()
        resetCatalogs()
    }

    /**
     * Clear cached catalogs
     */
    fun resetCatalogs() {
        // Drops every cached catalog, so the next loadContent loads again through the catalogs
        // instead of reusing earlier results.
        newspaperSearch.clearAll()
        categoriesCatalog.clear()
        subscribedCatalog.clear()
        featuredContent.cancelSearch()
    }

    /**
     * React on back button click.
     * If user in sub-screen (Publications search), navigate him to the parent
     * If user is on the parent screen, finish the flow
     */
    fun onBack() {
        // Only the PublicationsSearch sub-screen goes back within the flow. Every other scope,
        // including null, finishes the flow.
        if (screen.getValue() == SearchScope.PublicationsSearch) {
            featuredContent.disposeSearch()
            featuredContent.resetResults()
            // The scope changes before updateUiState runs, because the state can be Active or
            // Inactive only while the scope is Publications.
            screen.setValue(SearchScope.Publications)
            updateUiState()
        } else {
            // The flag is true only when the current view state is Inactive. That is the loaded
            // Publications screen with nothing selected.
            navigationEvents.setValue(
                OnboardingResult.Finish("DESTINATION_SCREEN_BACK", uiState.getValue() is ViewState.Inactive)
            )
        }
    }

    /**
     * Update authenticated newspaper followed state and get the result of API call
     *
     * @param newspaper newspaper that user tapped on
     */
    fun toggleNewspaper(isOemNewspaper: Boolean, newspaper: Issue) {
        // With no current service the call returns before the selection changes, so nothing is
        // toggled and no request is sent.
        val service = AppComponent.getInstance().serviceManager.currentService ?: return
        // The toggle is applied at once. Membership in the set relies on Issue equality and
        // hashing, and followed becomes the new state sent to the server.
        val followed = if (newspaper in selectedNewspapers) {
            selectedNewspapers.remove(newspaper)
            false
        } else {
            selectedNewspapers.add(newspaper)
            true
        }
        // Refresh the view state for the new selection
        updateUiState()
        // The request runs on the io scheduler and its result arrives on the main thread, because
        // the callbacks set LiveData values. A failing request is resubscribed up to 3 times
        // before the error callback runs.
        disposables.add(
            MyNewspapersRepository()
                .updateMyNewspaper(service, newspaper, followed)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(
                    NewspaperUpdateTask(this, newspaper),
                    FunctionCallbackAdapter({ error ->
                        if (cleared) return@FunctionCallbackAdapter Unit // Do nothing if ViewModel is cleared
                        timber.log.Timber.e(error as Throwable)
                        // Revert changes on error occurred
                        if (followed) {
                            // This undoes the toggle made before the request. For example, an
                            // unselected newspaper is added with followed set to true, and a
                            // failure removes it again.
                            selectedNewspapers.remove(newspaper)
                        } else {
                            selectedNewspapers.add(newspaper)
                        }
                        // Emitting the newspaper lets observers redraw its row after the revert.
                        newspaperUpdates.setValue(newspaper)
                        updateUiState()
                        // Offer to retry
                        dialogEvents.setValue(
                            ErrorEvent(
                                title = resourcesManager.getString2(R.string.error_dialog_title),
                                message = resourcesManager.getString2(R.string.error_contacting_server),
                                positiveAction = ErrorAction(
                                    resourcesManager.getString2(R.string.btn_retry),
                                    callback = { toggleNewspaper(isOemNewspaper, newspaper) }
                                ),
                                negativeAction = ErrorAction(resourcesManager.getString2(R.string.btn_cancel), null)
                            )
                        )
                    }, 3),
                )
        )
    }

    /**
     * Load list of newspaper that are shown to the user on Sections screen
     */
    @Suppress("LongMethod")
    fun loadContent() {
        // Used to not add the same newspaper twice
        val selectedIssues = HashSet<Issue>()
        // Collects the subscribed block first. The section items are appended after it, and the
        // top header may be put in front at the end.
        val output = mutableListOf<OnboardingItem<*>>()
        // Catalog of the current service
        val service = AppComponent.getInstance().serviceManager.currentService
        // True only when a service exists and its catalog request is still loading. While it is
        // true, the result stays LoadingResource even if output already holds items.
        val featured = service != null &&
            newspaperSearch.loadCatalog(
                NewspaperFilters.forServices(listOfNotNull(service))
            ) { loadContent() } is Resource.LoadingResource

        // Personally subscribed newspapers
        var subscribed: Resource<List<Issue>>? = null
        if (AppComponent.getInstance().serviceManager.currentService != null) {
            // Each pass reads the subscribed catalog's current resource. While it loads, data may
            // be null, and the block is then skipped.
            subscribed = subscribedCatalog.load { loadContent() }
            val list = subscribed.data ?: emptyList()
            if (list.isNotEmpty()) {
                // Subscribed issues go into the dedupe set first. No later section can then show
                // them again.
                selectedIssues.addAll(list)
                output.add(
                    OnboardingItem.TextHeaderItem(
                        resourcesManager.getString2(R.string.oem_subscribed_newspapers_header),
                        "",
                        headerType = OnboardingItem.HeaderType.Big,
                    ),
                )
                list.forEach {
                    output.add(OnboardingItem.NewspaperItem(it))
                }
            }
        }
        val subscribedLoading = subscribed.isLoading
        // This starting value is always overwritten in the first loop pass, because sectionConfigs
        // never ends up empty. The subscribed loading state survives only in subscribedLoading.
        var outputLoading = subscribedLoading

        // Sections of the Publications Hub configuration supported on this screen
        val sectionConfigs = PubHubConfiguration.pubHubConfiguration.items
            .filter {
                // Sections of any other type are dropped. If none remain, a single Section with
                // Sort.Order is used instead.
                it.type in listOf(
                    Type.All,
                    Type.Categories,
                    Type.TopMagazines,
                    Type.TopNewspapers
                )
            }
            .takeIf { it.isNotEmpty() }
            ?: listOf(Section(sort = Sort.Order))


        // Kept apart from output so that loadFilteredNewspapers decides the Big header by looking
        // at section items only. The first section header is Big even when a subscribed header is
        // shown.
        val items = ArrayList<OnboardingItem<*>>()
        // fill data based on categories settings in Publications Hub
        for (section in sectionConfigs) {
            val filterSortType = section.sort.toNewspaperFilterSortType()
            outputLoading = when (section.type) {
                Type.All -> {

                    loadFilteredNewspapers(
                        NewspaperFilters.createDefault().apply {
                            // A Cid filter "a,b" gives the list ["a", "b"]. A filter of another
                            // kind or a null cid gives an empty list.
                            cidList = (section.cidFilter as? CidFilter.Cid)
                                ?.cid
                                ?.split(",")
                                .orEmpty()
                            sort = filterSortType
                            title = section.title.orEmpty()
                            skipSupplements = true
                            skipSupplementsSelection = true
                        },
                        selectedIssues,
                        items
                    )


                }
                Type.Categories -> {
                    // Determine the publications categories shown on a feed
                    categoriesCatalog
                        .load {
                            loadContent()
                        }

                    // The state is read after load is called, whether or not data has arrived yet.
                    // If it is still loading with no data, the branch returns true.
                    var result = categoriesCatalog.state.data
                    var loadInProgress = categoriesCatalog.state is Resource.LoadingResource
                    if (!result.isNullOrEmpty()) {
                        val topSort = section.sort.toNewspaperFilterSortType()
                        // Categories are ordered by the section's sort. Newspapers within each
                        // category use the sort of the sub-config when it has one, and the
                        // section's sort otherwise.
                        val subSort = section.subConfig
                            ?.sort
                            ?.toNewspaperFilterSortType()
                            ?: topSort

                        for (category in NewspaperFilters.sortCategories(result, topSort)) {
                            loadInProgress = loadFilteredNewspapers(
                                NewspaperFilters.forCategory(category, subSort).apply {
                                    skipSupplements = true
                                    skipSupplementsSelection = true
                                },
                                selectedIssues,
                                items
                            )
                            // Break apart in case, we are in the loading state
                            if (loadInProgress) {
                                // Categories after the one that is still loading are left for a
                                // later loadContent pass, when that catalog has its data.
                                break
                            }
                        }
                    }
                    loadInProgress
                }
                Type.TopMagazines -> {
                    loadFilteredNewspapers(
                        NewspaperFilters.forMagazines(filterSortType).apply {
                            skipSupplements = true
                            skipSupplementsSelection = true
                        },
                        selectedIssues,
                        items
                    )
                }
                Type.TopNewspapers -> {
                    loadFilteredNewspapers(
                        NewspaperFilters.forNewspapers(filterSortType).apply {
                            skipSupplements = true
                            skipSupplementsSelection = true
                        },
                        selectedIssues,
                        items
                    )
                }
                else -> false
            }
            // Stop while a section is still loading
            if (outputLoading) break
        }
        output.addAll(items)
        // With items and no pending service catalog, the top header is put at index 0 and the list
        // counts as success.
        val result: Resource<List<OnboardingItem<*>>> = if (!featured && output.size > 0) {
            output.add(
                0,
                OnboardingItem.TextHeaderItem(
                    resourcesManager.getString2(R.string.oem_onboarding_header),
                    "",
                    headerType = OnboardingItem.HeaderType.Top
                )
            )
            Resource.SuccessResource(output, false)
        } else if (!featured && !subscribedLoading && !outputLoading) {
            // Nothing is loading and no items were found
            Resource.ErrorResource<List<OnboardingItem<*>>>(
                resourcesManager.getString2(R.string.error_contacting_server),
                fromCache = true
            )
        } else {
            Resource.LoadingResource()
        }
        // A new Resource is set on every call, and the view state is then worked out again from
        // it.
        sectionsResult.setValue(result)
        updateUiState()
    }

    /**
     * Load and map determined newspapers
     * Skip empty responses
     *
     * @return true while the catalog is still loading
     */
    private fun loadFilteredNewspapers(
        filter: NewspaperFilter,
        selectedIssues: MutableSet<Issue>,
        output: MutableList<OnboardingItem<*>>
    ): Boolean {
        val service = AppComponent.getInstance().serviceManager.currentService
        var loaded: Resource<List<Issue>>? = null
        if (service != null) {
            // The filter is changed in place to the current service before it is used as the
            // catalog request.
            filter.setSingleService(service)
            loaded = newspaperSearch.loadCatalog(filter) { loadContent() }
            val result = loaded?.data ?: emptyList()
            // Filters against the set shared across the subscribed list and every section. If the
            // subscribed list has A and this section returns A and B, only B is added.
            val newspapers = result
                .filterNot { it in selectedIssues }
            if (newspapers.isNotEmpty()) {
                // When every issue was already shown, no header is added either, so empty sections
                // leave no trace.
                selectedIssues.addAll(newspapers)
                // Lead header of the category
                val description = when (filter.mode) {
                    // Only featured filters get a description under the header. Every other mode
                    // gets an empty string.
                    FilterMode.Featured -> resourcesManager.getString2(R.string.oem_recommended_newspaper_header)
                    else -> ""
                }
                // Only the first header is big
                val headerType = if (output.isEmpty()) {
                    // The check is against the section items list passed in, so only the first
                    // non-empty section header is Big.
                    OnboardingItem.HeaderType.Big
                } else {
                    OnboardingItem.HeaderType.Normal
                }
                output.add(OnboardingItem.TextHeaderItem(filter.title, description, headerType))
                // Newspapers
                newspapers.forEach {
                    output.add(
                        OnboardingItem.NewspaperItem(it)
                    )
                }
            }
        }
        // With no service, loaded stays null, and the caller gets whatever isLoading reports for a
        // null resource.
        return loaded.isLoading
    }

    /**
     * Update the view state from the screen, the loaded content and the selection.
     * The state is set only when it changed.
     */
    fun updateUiState() {
        val scope = screen.getValue()
        val isDataLoadedSuccessfully = sectionsResult.getValue().hasData

        // Edit mode is passed into both Active and Inactive. It has no effect on which of the two
        // is chosen.
        val isEditModeActive = mode == "MODE_EDIT_PUBLICATIONS" ||
                mode == "MODE_EDIT_INTERESTS"
        // Any other scope, or sections that have no data yet, leads to the Initial state.
        val state = if (scope == SearchScope.Publications && isDataLoadedSuccessfully) {
            val isStateChangesMade = when (scope) {
                // Inside this branch the scope is Publications, so the state is Active exactly
                // when at least one newspaper is selected.
                SearchScope.Publications -> selectedNewspapers.isNotEmpty()
                SearchScope.PublicationsSearch -> false
                else -> false
            }
            if (isStateChangesMade) {
                ViewState.Active(isEditModeActive)
            } else {
                ViewState.Inactive(isEditModeActive)
            }
        } else {
            // Initial state
            ViewState.Initial.INSTANCE
        }
        // Values are compared by equality, so an unchanged state is not posted to observers again.
        if (state != uiState.getValue()) {
            uiState.setValue(state)
        }
    }

}
