/*
 * A base controller that shows a filter panel of categories, countries, languages, regions or book
 * genres and turns a user's pick into a NewspaperFilter to navigate to. observeViewModel listens
 * to the view model's events. A FilterPopup2 event navigates at once. Each popup event fills the
 * panel's RecyclerView with a matching adapter, places the panel under its anchor in drop-down
 * mode and animates it in. The listener installed by setFilterView edits a clone of the filter,
 * calls navigateToFilter and then hides the panel, while navigateToFilter hands off to a parent
 * FilterListener when there is one. The back-stack listener is added in onAttach and removed in
 * onDetach, and onDestroyView clears both view references.
 */
package app.publications3

import app.hub.BookCategoryAdapter
import app.hub.CountryListAdapter
import app.hub.HubCategoryAdapter
import app.hub.LanguageAdapter
import app.hub.MenuCategoryAdapter
import app.hub.RegionsAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.view.BookCategoryForwarder
import com.evsanor.pressreader.android.publications.view.CategoryFilterForwarder
import com.evsanor.pressreader.android.publications.view.CountryForwarder
import com.evsanor.pressreader.android.publications.view.LanguageForwarder
import com.evsanor.pressreader.android.publications.view.PublicationsFilterCategoryForwarder
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.publications.view.RegionForwarder
import app.articledetails.BaseController
import app.articledetails.EmptyController
import decorations.DividerDecoration
import app.di2.AppComponent2 as AppComponent
import app.extensions.FragmentActionCallbacks
import app.catalog.ui.FilterItem
import catalog.filter.popup.BookCategoryPopup
import catalog.filter.popup.HubCategoryDialog
import catalog.filter.popup.CountryPopup
import catalog.filter.popup.FilterPopup2
import catalog.filter.popup.Base
import catalog.filter.popup.HubCategoryPopup
import catalog.filter.popup.LanguagePopup
import catalog.filter.popup.RegionPopup
import display.DisplayUtils
import app.publications4.FilterDataSource

abstract class BaseFilterFragment: BaseController() {

    /**
     * Assign this through setFilterView so the selection listener gets installed; it is null again
     * after onDestroyView.
     */
    @JvmField
    var filterView: PublicationsFilterView? = null
    /**
     * Assign this through setToolbar so its listener gets installed; it is null again after
     * onDestroyView.
     */
    @JvmField
    var toolbar: PublicationsToolbar? = null

    // Refreshes the content whenever an EmptyController gets attached to the dialog router
    val backAction = FragmentActionCallbacks().apply {
        setOnAttachAction { _, fragment, _ ->
            if (fragment is EmptyController) {
                refreshContent()
            }
        }
    }

    /**
     * Each call here is separate: updateToolbar calls it twice and observeViewModel once, so every
     * call should reach the same data.
     */
    abstract fun getViewModel(): FilterDataSource
    abstract fun refreshContent()
    abstract fun getFilterTitle(): String

    /**
     * Collapses an expanded toolbar first, then binds it to the default filter plus the current
     * countries, categories, languages and regions; when filterData holds no value, nothing is
     * bound.
     */
    open fun updateToolbar(filterList: List<FilterItem>?, needUpdateFilters: Boolean = false) {
        if (toolbar?.isExpanded == true) {
            toolbar?.collapse()
        }
        getViewModel().filterData.value?.let { filterData ->
            toolbar?.bind(getViewModel(), NewspaperFilters.createDefault(), filterData.countries,
                filterData.categories, filterData.languages, filterData.regions,
                filterList, null, null, emptyList(), false
            )
        }
    }

    /**
     * Returns true only when it starts a hide animation, which lets handleBack consume the back
     * press; returns false when there is no panel or it is not visible. HideOnEndListener is
     * attached so that it runs when the animation ends.
     */
    fun hideFilterView(): Boolean {
        val currentView = filterView
        if (currentView != null && currentView.visibility == View.VISIBLE) {
            val endListener = HideOnEndListener(currentView)
            if (currentView.isDropDown()) {

                val alphaAnimator = ObjectAnimator.ofFloat(
                    currentView,
                    "alpha",
                    1f,
                    0f
                ).setDuration(150).apply {
                    interpolator = LinearInterpolator()
                }

                // The drop-down slides up by 50 dp while fading out; at density 2 that is -100 px.
                // The listener sits on the set, so it fires after the 250 ms translation, not the
                // 150 ms fade.
                val translationAnimator = ObjectAnimator.ofFloat(
                    currentView,
                    "translationY",
                    0f,
                    -(50 * DisplayUtils.density).toInt().toFloat()
                ).setDuration(250).apply {
                    interpolator = AccelerateInterpolator()
                }
                val metaAnimator = AnimatorSet().apply {
                    play(translationAnimator).with(alphaAnimator)
                    addListener(endListener)
                }
                metaAnimator.start()
            } else {
                // The non-drop-down panel slides down by its own height over 250 ms.
                ObjectAnimator.ofFloat(
                    currentView,
                    "translationY",
                    0f,
                    currentView.height.toFloat()
                ).apply {
                    duration = 250
                    interpolator = AccelerateDecelerateInterpolator()
                    addListener(endListener)
                }.start()
            }
            return true
        }
        return false
    }

    /**
     * Passing null only clears the field; no listener is removed from a previously stored view.
     */
    fun setFilterView(value: PublicationsFilterView?) {
        filterView = value
        value?.let {
            it.setListener(object : PublicationsFilterView.FilterViewListener {
                override fun onCategorySelected(
                    category: Category,
                    filter: NewspaperFilter?
                ) {
                    applyCategoryFilter(category, filter)
                    hideFilterView()
                }

                override fun onLanguageSelected(
                    language: Language,
                    filter: NewspaperFilter
                ) {
                    // Works on a clone rather than the filter passed in, and resets the sort to
                    // Rate.
                    val newFilter = filter.clone()
                    newFilter.sort = NewspaperFilter.SortOrder.Rate
                    newFilter.language = language
                    newFilter.title = language.name
                    newFilter.path = "language.${language.iso}"
                    // A Book filter with no books filter gets an ALL books filter; any other
                    // filter keeps what it had.
                    newFilter.booksFilter = if (newFilter.type == Issue.ContentType.Book && newFilter.booksFilter == null) BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.ALL) else newFilter.booksFilter
                    navigateToFilter(newFilter, null)
                    hideFilterView()
                }

                override fun onRegionSelected(region: Region) {
                    // Starts from the region's own filter, not the current one. When the region's
                    // category is null, the string template yields "category.null".
                    val newFilter = region.filter.clone()
                    newFilter.sort = NewspaperFilter.SortOrder.Rate
                    newFilter.category = region.filter.category
                    newFilter.title = region.title
                    newFilter.path = "category.${region.filter.category?.slug}"
                    navigateToFilter(newFilter, null)
                    hideFilterView()
                }

                override fun onCountrySelected(
                    country: Country,
                    filter: NewspaperFilter
                ) {
                    val newFilter = filter.clone()
                    newFilter.sort = NewspaperFilter.SortOrder.Rate
                    newFilter.country = country
                    newFilter.title = country.name
                    newFilter.path = "country.${country.isoCode}"
                    navigateToFilter(newFilter, null)
                    hideFilterView()
                }

                override fun onBookCategorySelected(
                    bookCategory: BookCategory,
                    filter: NewspaperFilter
                ) {
                    val newFilter = filter.clone()
                    newFilter.title = bookCategory.getName().orEmpty()
                    // Keeps the existing type, contributor, series and publisher and swaps in only
                    // the category id; with no books filter it builds an ALL filter for that id.
                    newFilter.booksFilter = newFilter.booksFilter?.run {
                        BooksFilter(
                            this.type,
                            bookCategory.getId(),
                            this.contributorRole,
                            this.contributorId,
                            this.seriesId,
                            this.publisherId
                        )
                    } ?: BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.ALL, bookCategory.getId())
                    // The path is taken from the description of the books filter just built.
                    newFilter.path = "books.${newFilter.booksFilter?.description}"
                    navigateToFilter(newFilter, null)
                    hideFilterView()
                }

                override fun onDismiss() {
                    hideFilterView()
                }

            })
        }
    }

    /**
     * onFilterChosen returns Unit, so the search fallback runs only when the parent is not a
     * FilterListener.
     */
    fun setToolbar(value: PublicationsToolbar?) {
        toolbar = value
        value?.listener = object : PublicationsToolbar.ReadingAction {
            // Toolbar selections go to a parent FilterListener. Without one search opens with the filter.
            override fun onFilterChosen(filter: NewspaperFilter) {
                (parentFragment as? FilterListener?)?.onFilterChosen(filter) ?: appNavigator.openSearchDefault(mainRouter, filter, false)
            }
        }
    }

    /**
     * The fallback after ?: runs only when the parent is not a FilterListener, because
     * onNavigateFilter returns Unit. pinnedView reaches only that parent. Otherwise a filter with
     * a cid opens that cid directly; without one, publications open with allowBack set when
     * cidList or featuredByHotSpotCidList is non-empty, and the last argument is its negation.
     */
    fun navigateToFilter(filter: NewspaperFilter, pinnedView: View?) {
        (parentFragment as? FilterListener?)?.onNavigateFilter(filter, pinnedView) ?: run {
            val cid = filter.cid
            if (cid != null) {
                appNavigator.openNewOrder(routerFragment, cid, null, null, false, -1)
            } else {
                val allowBack = filter.cidList.isNotEmpty() || filter.featuredByHotSpotCidList.isNotEmpty()
                appNavigator.openPublications(
                    routerFragment,
                    filter,
                    allowBack,
                    !allowBack
                )
            }
        }
    }

    /**
     * Falls back to a default filter when sourceFilter is null. It does not hide the panel itself;
     * onCategorySelected does that after calling it.
     */
    fun applyCategoryFilter(category: Category, sourceFilter: NewspaperFilter?) {
        val filter = sourceFilter?.clone() ?: NewspaperFilters.createDefault()
        filter.sort = NewspaperFilter.SortOrder.Rate
        filter.category = category
        filter.title = category.displayName
        filter.path = "category.${category.slug}"
        navigateToFilter(filter, null)
    }

    /**
     * Observes with viewLifecycleOwner, so this must be called once the view exists.
     */
    open fun observeViewModel() {
        getViewModel().events().observe(
            viewLifecycleOwner,
            ObserverAdapter { event: Base? ->
                if (event != null) {
                    if (event is FilterPopup2) {
                        val filter = event.filter
                        // Here allowBack counts a non-null cid or a non-empty cidList. Book
                        // filters open the filtered catalog and ignore allowBack.
                        val allowBack = event.filter.cid != null || event.filter.cidList.isNotEmpty()
                        if (filter.type == Issue.ContentType.Book) {
                            AppComponent.getInstance().getNavigationController().openFilteredCatalog(routerFragment, filter, false)
                        } else {
                            AppComponent.getInstance().getNavigationController().openPublications(routerFragment, filter, allowBack, !allowBack)
                        }
                    } else {
                        // Each popup branch fills the list and returns its anchor. An unknown
                        // event gives a null anchor, but the panel is still made visible and
                        // animated in below.
                        val popupAnchor: View? = when (event) {
                            is HubCategoryPopup -> {
                                val anchor = event.anchor
                                val filterList = event.categories
                                val currentFilter = event.filter

                                filterView?.let {
                                    val title = it.resources.getString(R.string.categories)
                                    it.setHeader(title, null)
                                    it.findViewById<RecyclerView>(R.id.publications_filter_items_view).apply {
                                        // The adapter gets the current title, -1, and pixel sizes
                                        // converted from 120 dp and 8 dp; for example, at density
                                        // 2 these become 240 and 16.
                                        adapter = MenuCategoryAdapter(
                                            filterList.asIterable().toList(),
                                            getFilterTitle(),
                                            currentFilter,
                                            -1,
                                            (120 * DisplayUtils.density).toInt(),
                                            (8 * DisplayUtils.density).toInt()
                                        ).apply {
                                            // The forwarder is built around the filter view, so
                                            // taps on list items reach the listener set in
                                            // setFilterView.
                                            listener = PublicationsFilterCategoryForwarder(it)
                                        }
                                    }
                                }
                                anchor
                            }
                            is HubCategoryDialog -> {
                                val anchor = event.anchor
                                val filterList = event.categories
                                val currentFilter = event.filter

                                filterView?.let {
                                    val title = it.resources.getString(R.string.categories)
                                    it.setHeader(title, null)
                                    it.findViewById<RecyclerView>(R.id.publications_filter_items_view).apply {
                                        // The dialog form uses HubCategoryAdapter and, unlike the
                                        // other lists except the menu one, has no divider
                                        // decoration.
                                        adapter = HubCategoryAdapter(filterList.asIterable().toList(), currentFilter).apply {
                                            listener = CategoryFilterForwarder(it)
                                        }
                                    }
                                }
                                anchor
                            }
                            is CountryPopup -> {
                                val anchor = event.anchor
                                val countryList = event.countries
                                val currentFilter = event.filter

                                filterView?.let {
                                    val title = it.resources.getString(R.string.countries_regions)
                                    // Country and region lists use a divider-colored decoration
                                    // passed with the header.
                                    it.setHeader(title, DividerDecoration(it.context, it.resources.getColor(R.color.colorDivider)))
                                    it.findViewById<RecyclerView>(R.id.publications_filter_items_view).apply {
                                        adapter = CountryListAdapter(countryList.asIterable().toList(), currentFilter).apply {
                                            listener = CountryForwarder(it)
                                        }
                                    }
                                }
                                anchor
                            }
                            is LanguagePopup -> {
                                val anchor = event.anchor
                                val languageList = event.languages
                                val currentFilter = event.filter

                                filterView?.let {
                                    val title = it.resources.getString(R.string.languages)
                                    it.setHeader(title, DividerDecoration(it.context, it.resources.getColor(R.color.colorDivider)))
                                    it.findViewById<RecyclerView>(R.id.publications_filter_items_view).apply {
                                        adapter = LanguageAdapter(languageList.asIterable().toList(), currentFilter).apply {
                                            listener = LanguageForwarder(it)
                                        }
                                    }
                                }
                                anchor
                            }
                            is RegionPopup -> {
                                val anchor = event.anchor
                                val regionsInfo = event.regionsInfo

                                filterView?.let {
                                    // The header text comes from the event rather than a string
                                    // resource, and this adapter gets no current filter.
                                    it.setHeader(regionsInfo.title, DividerDecoration(it.context, it.resources.getColor(R.color.colorDivider)))
                                    it.findViewById<RecyclerView>(R.id.publications_filter_items_view).apply {
                                        adapter = RegionsAdapter(regionsInfo.regions.asIterable().toList()).apply {
                                            listener = RegionForwarder(it)
                                        }
                                    }
                                }
                                anchor
                            }
                            is BookCategoryPopup -> {
                                val anchor = event.anchor
                                val categoryList = event.categories
                                val currentFilter = event.filter

                                filterView?.let {
                                    val title = it.resources.getString(R.string.genres)
                                    it.setHeader(title, DividerDecoration(it.context, it.resources.getColor(R.color.colorDivider)))
                                    it.findViewById<RecyclerView>(R.id.publications_filter_items_view).apply {
                                        // Book categories are passed on as received, without the
                                        // toList copy the other branches make.
                                        adapter = BookCategoryAdapter(categoryList, currentFilter).apply {
                                            listener = BookCategoryForwarder(it)
                                        }
                                    }
                                }
                                anchor
                            }
                            else -> null
                        }

                        val currentView = filterView
                        val isDropDown: Boolean
                        if (currentView != null) {
                            isDropDown = currentView.isDropDown()

                            // Places the drop-down right below the anchor that opened it
                            if (popupAnchor != null && isDropDown) {
                                // The left margin uses the anchor's x relative to its parent,
                                // while the top uses window coordinates minus the status bar.
                                // Example: anchor top 300 px, height 48, density 2, status bar 50
                                // gives 300 + 48 + 16 - 50 = 314.
                                val offsetX = popupAnchor.x.toInt()
                                val coordinates = IntArray(2)
                                popupAnchor.getLocationInWindow(coordinates)
                                val offsetY =
                                    coordinates[1] + popupAnchor.height + (8 * DisplayUtils.density).toInt() - DisplayUtils.getStatusBarHeight(
                                        currentView.context
                                    )

                                ((currentView.container?.layoutParams) as? ViewGroup.MarginLayoutParams)?.leftMargin = offsetX
                                (currentView.container?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = offsetY
                            }

                            // Made visible before the animation starts so the entrance can be
                            // seen.
                            currentView.visibility = View.VISIBLE
                        } else {
                            isDropDown = false
                        }

                        // The entrance mirrors hideFilterView: a drop-down fades in over 150 ms
                        // while sliding down from -50 dp, and any other panel slides up from this
                        // fragment's view height, or from 0 when the view is null.
                        if (isDropDown) {
                            val alphaAnimator = ObjectAnimator.ofFloat(
                                filterView,
                                "alpha",
                                0f,
                                1f
                            ).setDuration(150).apply {
                                interpolator = LinearInterpolator()
                            }

                            val translationAnimator = ObjectAnimator.ofFloat(
                                filterView,
                                "translationY",
                                -(50 * DisplayUtils.density).toInt().toFloat(),
                                0f
                            ).setDuration(250).apply {
                                interpolator = DecelerateInterpolator()
                            }
                            AnimatorSet().apply {
                                play(translationAnimator).with(alphaAnimator)
                                start()
                            }
                        } else {
                            ObjectAnimator.ofFloat(
                                filterView,
                                "translationY",
                                view?.height?.toFloat() ?: 0f,
                                0f
                            ).apply {
                                duration = 250
                                interpolator = AccelerateDecelerateInterpolator()
                            }.start()
                        }
                    }
                }
            }
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With no dialog router, no back-stack listener is registered and backAction never fires.
        dialogRouter?.addBackStackListener(backAction)
    }

    final override fun onDetach() {
        // final, so subclasses cannot skip removing the listener added in onAttach.
        dialogRouter?.removeBackStackListener(backAction)
        super.onDetach()
    }

    override fun handleBack(): Boolean {
        // A back press first closes an open filter panel; only when there is nothing to hide does
        // it go to super.
        return hideFilterView() || super.handleBack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Done after super so that no callback keeps the destroyed views.
        setFilterView(null)
        setToolbar(null)
    }

    /**
     * A parent fragment that implements this takes over both toolbar choices and filter navigation
     * from this controller.
     */
    interface FilterListener {
        fun onFilterChosen(filter: NewspaperFilter)
        fun onNavigateFilter(filter: NewspaperFilter, pinnedView: View?)
    }
}
