/*
 * Fragment that shows a filterable list of publications, backed by a PublicationsListViewModel
 * built from a factory injected in onAttach. onViewCreated creates the view model and initialises
 * it from the "filter" argument. It then observes filter data, search results and DalraVan
 * results, and wires the toolbar, filter view, list view and retry button. setLayoutMode rebuilds
 * the list from the current search result, and updateToolbar binds the toolbar to that result's
 * filter lists. Because viewModel is lateinit, these methods and the overrides that read it must
 * run only after onViewCreated has assigned it.
 */
package app.publications3

import app.di2.AppComponent2
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.banners.DialogClickListener
import app.cachekey.CacheKeys
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.BasePublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.ui4.Resource
import app.di2.ComponentAccess
import app.di2.AppComponent3
import app.extensions2.DalraVanUtils
import app.catalog.ui.FilterItem
import app.catalog.ui.LayoutMode
import app.reader.LoadingStatusHelper
import app.reader.PageName
import app.publications4.FilterDataSource
import app.publications4.PublicationsListViewModel

class PublicationsListFragment : BaseFilterFragment() {
    /**
     * Assigned in onAttach from the app component and read in onViewCreated, so attach has to
     * happen first.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Nullable because onDestroyView clears it, and TopOffsetAction checks it for null before use.
     */
    var listView: PublicationsListView? = null
    lateinit var viewModel: PublicationsListViewModel
    /**
     * Kept on the fragment instance and applied again through setLayoutMode each time
     * onViewCreated runs.
     */
    internal var layoutMode: LayoutMode = LayoutMode.Grid

    /**
     * A null or EmptyResource result defers to the base class. A present result with null data, or
     * no toolbar, does nothing. Otherwise the toolbar is bound.
     */
    override fun updateToolbar(selectedOptions: List<FilterItem>?, updateSearchType: Boolean) {
        val resource = viewModel.searchResult.value
        if (resource != null && resource !is Resource.EmptyResource) {
            val data = resource.data
            if (data != null) {
                val currentToolbar = toolbar
                if (currentToolbar != null) {
                    val model = getViewModel()
                    val filter = data.filter
                    val countries = data.countries
                    val categories = data.categories
                    val languages = data.languages
                    val regions = data.regions
                    // Selected options pass through only when updateSearchType is true, so the
                    // call (null, false) from onViewCreated binds none.
                    val options = if (updateSearchType) selectedOptions else null
                    // HOME is chosen when the parent's arguments contain the IS_HOME key, whatever
                    // its value. A missing parent or missing arguments gives EXPLORE.
                    val pageName = if (parentFragment?.arguments?.containsKey("IS_HOME") == true) {
                        PageName.HOME
                    } else {
                        PageName.EXPLORE
                    }
                    val customCategories = data.customCategories
                    // A null bookCategories becomes an empty list, while customCategories is
                    // passed on as it is.
                    val bookCategories = data.bookCategories ?: emptyList()
                    currentToolbar.bind(model, filter, countries, categories, languages, regions, options, pageName, customCategories, bookCategories, data.hideFilters)
                }
            }
        } else {
            super.updateToolbar(selectedOptions, updateSearchType)
        }
    }

    override fun getFilterTitle(): String {
        // A null query gives an empty title.
        return viewModel.query.orEmpty()
    }

    override fun getViewModel(): FilterDataSource {
        return viewModel
    }

    override fun refreshContent() {}

    /**
     * Stores the mode and redraws only when a view exists and searchResult is neither null nor
     * EmptyResource. layoutMode itself is not read in this method.
     */
    fun setLayoutMode(layoutMode: LayoutMode) {
        this.layoutMode = layoutMode
        val rootView = view
        val resource = viewModel.searchResult.value
        if (rootView != null && resource != null && resource !is Resource.EmptyResource) {
            // Only a SuccessResource rebuilds the list, but other non-empty resources still reach
            // the status update below.
            if (resource is Resource.SuccessResource) {
                val adapter = listView?.itemsRecycler?.adapter as? BasePublicationsAdapter
                // Items of type 16 are left out before the list is rebuilt
                val oldItems = adapter?.currentList?.filter { it.type != 16 } ?: emptyList()
                val data = resource.data
                val dalraVan = data?.dalraVanConfiguration?.let { HubItemView.DalraVan(it) }
                // Order is the optional DalraVan banner, then the kept old items, then the
                // newspapers. For example, one banner, 3 kept items and 10 newspapers make 14
                // entries.
                val list = listOfNotNull(dalraVan) + oldItems + (resource.data?.newspapers ?: emptyList())
                listView?.showPublications(list, viewModel.searchTerm, viewModel.searchRepository.filter.mode)
                CacheKeys.openPageWithFilter(requireActivity(), viewModel.searchRepository.filter, null)
                // When the combined list is empty and showPopupOnMissingContent is true, a
                // non-cancellable dialog is shown, and its OK button goes to DialogClickListener
                // with code 1.
                if (list.isEmpty() && args.getBoolean("showPopupOnMissingContent", false)) {
                    AlertDialog.Builder(requireActivity()).setCancelable(false).setMessage(getString(R.string.deeplink_content_not_found)).setPositiveButton(requireActivity().getString(R.string.btn_ok), DialogClickListener(this, 1)).show()
                }
            }
            // The loading status view is updated only for offset 0, so later pages leave it alone.
            // A null offset also skips the update.
            if (resource.data?.offset == 0) {
                LoadingStatusHelper.showStatus(resource, rootView.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view), null)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the holder's component is not an AppComponent3.
        viewModelProvider = (ComponentAccess.ComponentHolder.component as AppComponent3).mapperProvider.get()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference makes the null checks in setLayoutMode and TopOffsetAction skip
        // the destroyed view.
        listView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored in the fragment's own ViewModelStore, so the view model survives view recreation
        // but not the fragment.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationsListViewModel::class.java)
        val filter = args.getParcelable<NewspaperFilter>("filter")
        // When there is no "filter" parcelable, initialize is skipped and the view model keeps its
        // existing state.
        if (filter != null) {
            viewModel.initialize(filter, args.getBoolean("haveIssues"), args.getBoolean("onlyTitles"))
        }
        super.observeViewModel()
        // Runs before listView is assigned below, so showPublications is skipped here. The cache
        // call, the missing-content popup and the status update can still run.
        setLayoutMode(layoutMode)
        viewModel.filterData.observe(viewLifecycleOwner, Observer(LoadingViewHolder(this)))
        viewModel.searchResult.observe(viewLifecycleOwner, Observer(LatestIssuesHandler(this)))
        viewModel.dalraVanResult.observe(viewLifecycleOwner, Observer(LoadingStateHandler(this)))
        // The toolbar is bound here only when the app configuration enables filters. setToolbar is
        // called only afterwards.
        if (AppComponent2.getInstance().getAppConfiguration().publications.filtersEnabled) {
            updateToolbar(null, false)
        }
        val listToolbar = view.findViewById<PublicationsListToolbar>(R.id.publications_list_toolbar)
        setToolbar(listToolbar)
        setFilterView(view.findViewById<PublicationsFilterView>(R.id.filter_view))
        listView = view.findViewById(R.id.publications_list_view)
        // haveIssues is true only when isExactMatch is exactly true, so false or null both give
        // false.
        listView?.haveIssues = viewModel.isExactMatch == true
        listView?.listener = ListViewListener(this)
        // Category, language, country and book pages hide the search icon unless the resources allow it there
        val inCategory = !view.resources.getBoolean(R.bool.publications_toolbar_show_search_in_categories) &&
            viewModel.searchRepository.filter.path.let { path ->
                path.startsWith("category.") || path.startsWith("language.") ||
                    path.startsWith("country.") || path.startsWith("books.")
            }
        // For example, a path "category.news" with the show-in-categories flag false hides the
        // icon even when search is enabled. Any other path shows the icon only when
        // publications_details_search_enabled is true.
        val searchIconVisible = !inCategory && view.resources.getBoolean(R.bool.publications_details_search_enabled)
        listToolbar.setSearchIconVisible(searchIconVisible)
        // The top offset can only be measured after the toolbar has laid out, so TopOffsetAction
        // runs then.
        DalraVanUtils.afterLayout(listToolbar, TopOffsetAction(this))
        listToolbar.setOnBackClickListener(RouterNavigateAction(this))
        val errorView = view.findViewById<LoadingStatusView?>(R.id.publications_list_loading_status_view)
        if (errorView != null) {
            val button = errorView.button
            if (button != null) {
                // The retry button reruns the search with the current query.
                button.setOnClickListener { viewModel.search(viewModel.query) }
            }
        }
        // The toolbar's existing listener is read before detailsListener is replaced, and is
        // passed with the fragment to HomefeedInvertViewHolder.
        val listener = listToolbar.listener
        listToolbar.detailsListener = HomefeedInvertViewHolder(this, listener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_publications_list, container, false)
    }

    companion object
}
