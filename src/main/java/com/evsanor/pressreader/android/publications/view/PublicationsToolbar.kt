/*
 * Builds the collapsing publications app bar. The init block inflates the toolbar layout, caches
 * its child views into the lateinit fields, and applies resource and app-configuration switches.
 * Later, bind decides which filter controls show and wires each one to a click listener that
 * reports through the given event stream. Property initializers and the init block run in textual
 * order, so the resource-backed flags and the offset listener exist before init uses them.
 * hasVisibleFilters reads the visibilities that init and bind set, and both showFixedTitle and the
 * scrim choice in bind depend on it.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.comscore.R.id as ComscoreViewIds
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.view.WebViewerLayout

import app.di2.AppComponent2 as AppContext

import app.catalog.Category
import app.catalog.Country
import app.catalog.Language

import app.catalog.ui.FilterItem

import app.publications4.EventStreamProvider

import app.publications.helpers.CategoryClickListener
import app.publications.helpers.FilterClickListener
import app.publications.helpers.HubCategoryClickListener
import app.publications.helpers.BookCategoryClickListener
import app.publications.helpers.LanguageClickListener
import app.publications.helpers.RegionsFilterClickListener
import app.publications.helpers.ToolbarTitleOffsetListener

import app.publications.helpers.CountryClickListener
import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.reader.PageName

import catalog.filter.popup.CountryPopup
import catalog.filter.popup.FilterPopup2
import catalog.filter.popup.LanguagePopup

import display.DisplayUtils

open class PublicationsToolbar(
    context: Context,
    attrs: AttributeSet?
) : AppBarLayout(context, attrs) {

    var titleOffsetX: Float = 0f

    /**
     * Call this only after construction, because it relies on the views cached by init. When the
     * filter allows the panel, either the top-level chip row or the individual buttons appear,
     * never both; otherwise every individual button is hidden.
     */
    open fun bind(
        eventStream: EventStreamProvider,
        filter: NewspaperFilter,
        countries: List<Country>,
        categories: List<Category>,
        languages: List<Language>,
        regionsInfo: RegionsInfo?,
        topLevelFilterItems: List<FilterItem>?,
        hubPageName: PageName?,
        hubCategories: List<Category>?,
        bookCategories: List<BookCategory>,
        hideFilters: Boolean
    ) {
        // This runs before the button visibilities below are recomputed, so the padding it picks
        // reflects the visibilities the views had before this call.
        if (alwaysCollapsed) {
            showFixedTitle()
        }

        // hideFilters takes precedence. When neither branch matches, the container keeps the
        // visibility set in init from the publications_show_filters resource.
        if (hideFilters) {
            findViewById<View?>(R.id.filters_container)?.visibility = View.GONE
        } else if (AppContext.getInstance().appConfiguration.display.isEnabled && !filter.groupData) {
            findViewById<View?>(R.id.filters_container)?.visibility = View.VISIBLE
        }

        if (filter.allowDisplayFilterPanel) {
            var sidePadding = 0
            val hasTopLevelFilters: Boolean
            // A null list and an empty list both fall through to the individual-button layout.
            if (topLevelFilterItems != null && topLevelFilterItems.isNotEmpty()) {
                topLevelFilters.visibility = View.VISIBLE

                // 6 and 7 are the country and language filter types
                val top2 = mutableListOf<FilterItem>()
                // Example: three countries, one language and two supplied items give three chips,
                // a countries chip followed by the two items. The language chip is skipped because
                // a single language leaves nothing to choose.
                if (countries.size >= 2) {
                    top2.add(
                        FilterItem(
                            6,
                            getResources().getString(R.string.countries_regions)
                        )
                    )
                }
                if (languages.size >= 2) {
                    top2.add(
                        FilterItem(
                            7,
                            getResources().getString(R.string.languages)
                        )
                    )
                }
                top2.addAll(topLevelFilterItems)
                val top = top2.map { item -> HubItem.Filter(item) }
                topLevelFilters.setFilters(top)
                topLevelFilters.listener = (
                    FilterItemClickHandler(
                        eventStream,
                        filter,
                        countries,
                        languages
                    )
                )
                hasTopLevelFilters = true
            } else {
                // Without the chip row, the button strip gets the edge padding on its left; with
                // chips, its padding stays 0.
                sidePadding = getResources().getDimensionPixelOffset(R.dimen.publications_edge_padding)
                topLevelFilters.setVisibility(View.GONE)
                hasTopLevelFilters = false
            }
            val filtersView = findViewById<View>(R.id.filters)
            filtersView.setPadding(sidePadding, 0, 0, 0)

            categoriesButton.visibility = if (!hasTopLevelFilters && categories.size >= 2) View.VISIBLE else View.GONE
            countriesButton.visibility = if (!hasTopLevelFilters && countries.size >= 2) View.VISIBLE else View.GONE
            languagesButton.visibility = if (!hasTopLevelFilters && languages.size >= 2) View.VISIBLE else View.GONE
            // The regions button replaces the countries button only when there are fewer than two
            // countries and at least one region. A null regions list counts as empty.
            regionsButton.visibility =
                if (!hasTopLevelFilters
                    && countries.size < 2
                    && (regionsInfo != null && regionsInfo.regions?.isNotEmpty() == true)) View.VISIBLE else View.GONE

            bookCategoriesButton.visibility = if (!hasTopLevelFilters && bookCategories.size >= 2) View.VISIBLE else View.GONE
            // The size check alone decides this, since two or more categories already implies a
            // non-empty list.
            customCategoriesButton.visibility = if (
                !hasTopLevelFilters
                && (hubCategories != null && hubCategories.isNotEmpty())
                && hubCategories.size >= 2
            )
                View.VISIBLE else View.GONE

            // Listeners are attached even to hidden buttons, so they are already in place if a
            // later bind shows them.
            regionsButtonText.text = regionsInfo?.title
            categoriesButton.setOnClickListener(CategoryClickListener(eventStream, filter, categories))
            countriesButton.setOnClickListener(
                CountryClickListener(
                    eventStream,
                    filter,
                    countries
                )
            )
            languagesButton.setOnClickListener(LanguageClickListener(eventStream, filter, languages))
            regionsButton.setOnClickListener(RegionsFilterClickListener(regionsInfo, eventStream, filter))
            customCategoriesButton.setOnClickListener(
                HubCategoryClickListener(
                    hubCategories,
                    eventStream,
                    filter
                )
            )
            bookCategoriesButton.setOnClickListener(BookCategoryClickListener(eventStream, filter, bookCategories))
        } else {
            categoriesButton.visibility = View.GONE
            countriesButton.visibility = View.GONE
            languagesButton.visibility = View.GONE
            regionsButton.visibility = View.GONE
            bookCategoriesButton.visibility = View.GONE
            customCategoriesButton.visibility = View.GONE
        }

        findViewById<View>(R.id.icon_search)
            .setOnClickListener(FilterClickListener(this, filter))

        findViewById<SearchView>(R.id.search)
            .setOnQueryTextListener(ToolbarSearchListener(filter, this))

        // With no filter row visible, the collapsed toolbar gets a transparent content scrim.
        if (!hasVisibleFilters()) {
            collapsingToolbar.setContentScrimColor(ContextCompat.getColor(getContext(), R.color.transparent))
        }
    }

    open fun onLayoutReady() {
    }

    /** True while the bar sits fully expanded, at offset 0. */
    val isExpanded: Boolean
        get() = ((layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.Behavior)?.topAndBottomOffset == 0

    fun collapse() = setExpanded(false)

    /** True when the full search field shows in the toolbar. */
    fun hasSearchContainer(): Boolean = findViewById<View?>(R.id.search_container)?.visibility == View.VISIBLE

    /**
     * Swaps the scrolling title for the fixed one and sizes the padding view under the filters: 16
     * dp when filters show, otherwise 0. At density 2.0 that height becomes 32 px.
     */
    fun showFixedTitle() {
        val extraSpace = if (hasVisibleFilters()) 16 else 0
        val px = (extraSpace * DisplayUtils.density).toInt()
        publicationFiltersPaddingView.getLayoutParams().height = px
        findViewById<View>(R.id.publication_toolbar_fixed_title).visibility = View.VISIBLE
        toolbarTitle.visibility = View.GONE
    }

    /**
     * Filters count as visible only when the container is shown and at least one of the listed
     * controls is not GONE; INVISIBLE controls still count as visible.
     */
    fun hasVisibleFilters(): Boolean {
        if (findViewById<View>(R.id.filters_container).visibility == View.VISIBLE
            && (categoriesButton.visibility != View.GONE
                    || countriesButton.visibility != View.GONE
                    || languagesButton.visibility != View.GONE
                    || regionsButton.visibility != View.GONE
                    || bookCategoriesButton.visibility != View.GONE || (topLevelFilters.visibility != View.GONE))
        ) {
            return true
        }
        return false
    }

    /**
     * When the full search field is used, visible toggles the whole container, while the icon and
     * title are hidden and the padding is set to 16 dp. When search is minimized to an icon, only
     * the icon toggles.
     */
    fun setSearchIconVisible(visible: Boolean) {
        if (isSearchNotMinimized()) {
            findViewById<View>(R.id.search_container).visibility = if (visible) View.VISIBLE else View.GONE
            findViewById<View>(R.id.icon_search).visibility = View.GONE
            toolbarTitle.visibility = View.GONE
            publicationFiltersPaddingView.layoutParams.height = (16 * DisplayUtils.density).toInt()
        } else {
            findViewById<View>(R.id.icon_search).visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Backed by a constant true, so init clears the navigation icon unless a subclass overrides
     * this method.
     */
    open fun isNavigationIconHidden(): Boolean {
        return navigationIconHidden
    }

    open fun isSearchNotMinimized(): Boolean {
        return searchNotMinimized
    }

    interface ReadingAction {
        fun onFilterChosen(filter: NewspaperFilter)
    }

    /**
     * Chooses a popup from the chip type and publishes it on the event stream. Types 6 and 7 open
     * the country and language pickers built from the lists given to bind; any other type opens a
     * generic popup for the item's own filter.
     */
    private class FilterItemClickHandler(
        private val model: EventStreamProvider,
        private val filter: NewspaperFilter,
        private val countries: List<Country>,
        private val languages: List<Language>,
    ): FilterButtonsView.FilterListener {
        override fun onFilterSelected(item: FilterItem, itemView: View) {
            model.events().setValue(
                when (item.type) {
                    6 -> CountryPopup(filter, countries, itemView)
                    7 -> LanguagePopup(filter, languages, itemView)
                    else -> FilterPopup2(item.filter, itemView)
                },
            )
            // Clearing the stream right after publishing leaves it empty again, so the popup is
            // passed on as a one-off value instead of staying as the stream's current value.
            model.events().setValue(null)
        }
    }

    private val navigationIconHidden = true
    /**
     * True when the resource does not minimize search to an icon; setSearchIconVisible branches on
     * this flag.
     */
    private val searchNotMinimized = !context.resources.getBoolean(R.bool.publications_search_minimized_to_icon)
    /**
     * When set, bind shows the fixed title on every call.
     */
    val alwaysCollapsed = context.resources.getBoolean(R.bool.publications_toolbar_always_collapsed)
    /**
     * Created here because init registers it as an offset listener, and this initializer runs
     * before the init block.
     */
    private val titleOffsetListener = ToolbarTitleOffsetListener(this)
    val titleOffsetY: Float = context.resources.getDimension(R.dimen.publications_title_offset_y)
    var listener: ReadingAction? = null

    /**
     * These are assigned in init from the inflated layout, and reading any of them before init
     * finishes throws.
     */
    private lateinit var topLevelFilters: FilterButtonsView
    lateinit var categoriesButton: View
    lateinit var countriesButton: View
    lateinit var regionsButton: View
    lateinit var languagesButton: View
    lateinit var bookCategoriesButton: View
    lateinit var customCategoriesButton: View
    private lateinit var publicationFiltersPaddingView: View
    private lateinit var viewBackgroundToHideFilters: View
    private lateinit var regionsButtonText: TextView
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    lateinit var toolbarTitle: TextView
    lateinit var toolbarTools: Toolbar
    lateinit var webViewBanner: WebViewerLayout

    companion object {
        const val DEFAULT_INDEX = 0
    }


    init {
        val smallTitleFontSize = context.resources.getDimension(R.dimen.publications_title_small_font)
        val largeTitleFontSize = context.resources.getDimension(R.dimen.publications_title_large_font)
        val titlePaddingRight = context.resources.getDimension(R.dimen.publications_title_padding_right)
        // Inflating with this toolbar as parent attaches the layout and returns the toolbar
        // itself, so the apply block below runs on it.
        val view = LayoutInflater.from(getContext()).inflate(R.layout.publication_toolbar, this)
        view?.apply {
            addOnOffsetChangedListener(titleOffsetListener)

            topLevelFilters = findViewById<FilterButtonsView>(R.id.top_level_filters)
            categoriesButton = findViewById<View>(R.id.categories)
            countriesButton = findViewById<View>(R.id.countries)
            regionsButton = findViewById<View>(R.id.regions)
            // The label text view is looked up inside the regions button so that bind can put the
            // regions title on it.
            regionsButtonText = findViewById<View>(R.id.regions).findViewById(ComscoreViewIds.title)
            languagesButton = findViewById<View>(R.id.languages)
            bookCategoriesButton = findViewById<View>(R.id.genres)
            customCategoriesButton = findViewById<View>(R.id.custom_categories)

            val editButton = findViewById<TextView>(R.id.b_edit)

            collapsingToolbar = findViewById(R.id.publications_collapsing_toolbar_layout)
            toolbarTitle = findViewById(R.id.publication_toolbar_title)
            toolbarTools = findViewById(R.id.tools)
            webViewBanner = findViewById(R.id.webview)
            val expandedToolbar = findViewById<View>(R.id.expanded_toolbar)
            this@PublicationsToolbar.publicationFiltersPaddingView = findViewById<View>(R.id.publication_filters_padding)
            this@PublicationsToolbar.viewBackgroundToHideFilters = findViewById<View>(R.id.toolbar_background_to_hide_filters_below)

            // This is always true here unless a subclass overrides isNavigationIconHidden.
            if (isNavigationIconHidden() == true) {
                this@PublicationsToolbar.toolbarTools.setNavigationIcon(null)
            }

            // Sets the initial visibility from resources; bind may later force it either way.
            findViewById<FrameLayout>(R.id.filters_container)?.visibility = if (resources.getBoolean(R.bool.publications_show_filters)) View.VISIBLE else View.GONE

            // The web view container shows only when the display configuration is enabled, and the
            // same flag drives the adjustments below.
            findViewById<View>(R.id.web_view_container).visibility =
                if (!AppContext.getInstance().appConfiguration.display.isEnabled) View.GONE else View.VISIBLE
            if (AppContext.getInstance().appConfiguration.display.isEnabled) {
                val viewBackgroundToHideFiltersLayoutParams =
                    viewBackgroundToHideFilters.layoutParams as CollapsingToolbarLayout.LayoutParams

                // pull the filters background up under the status bar
                val statusBarHeight = DisplayUtils.statusBarHeight(context)
                // Example: with a 72 px status bar, the view moves up 72 px and grows by 72 px, so
                // its bottom edge stays where it was.
                viewBackgroundToHideFiltersLayoutParams.topMargin = -statusBarHeight
                viewBackgroundToHideFiltersLayoutParams.height += statusBarHeight

                // hide the filter padding while the banner is shown
                publicationFiltersPaddingView.visibility = View.GONE
            }

            // Subclasses hook in here once every view field is assigned; the base implementation
            // does nothing.
            onLayoutReady()
        }
        setBackgroundColor(context.resources.getColor(R.color.colorSecondary))
    }
}
