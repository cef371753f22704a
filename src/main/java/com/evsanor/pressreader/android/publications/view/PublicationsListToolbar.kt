/*
 * Backs a publications-list toolbar with a sort and view-mode menu, a title, a back action and an
 * optional content banner. onLayoutReady sets the title offset and wires the navigation and
 * tools-icon clicks. Each bind runs the base bind, writes the filter title into two views and
 * rebuilds sortAndViewItems through addSortAndViewOptions. addSortAndViewOptions builds the menu
 * from two resource flags, the filter's sort order and viewMode. The Listener interface adds
 * view-mode and sort callbacks to the inherited ReadingAction, and detailsListener exposes the
 * inherited listener under that type.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import app.di2.AppComponent2
import app.publications4.EventStreamProvider
import app.publications.helpers.PublicationsToolbarDateFilterListener
import app.publications.helpers.PublicationsToolbarGridViewListener
import app.publications.helpers.PublicationsToolbarListViewListener
import app.publications.helpers.PublicationsToolbarRateFilterListener
import app.publications.helpers.PublicationsToolbarTitleFilterListener
import app.menu.MenuItem2
import app.reader.PageName
import app.reader.ThemedPopupMenu
import tools.ToolbarClickListener
import app.catalog.ui.FilterItem
import app.catalog.ui.LayoutMode

class PublicationsListToolbar : PublicationsToolbar {

    /**
     * Reports the flag set by setSearchViewVisible, which starts false, so the search counts as
     * minimized until a caller sets it.
     */
    override fun isSearchNotMinimized(): Boolean = publicationsSearchViewVisible

    /**
     * The getter has no other branch, so this is always false.
     */
    val hasCountryFilter: Boolean
        get() = false

    var popupMenu: ThemedPopupMenu? = null

    /**
     * Cleared and refilled by each addSortAndViewOptions call, so entries from an earlier filter
     * never linger; each section's label entry comes before its choices.
     */
    val sortAndViewItems = arrayListOf<MenuItem2>()
    private var publicationsSearchViewVisible = false
    /**
     * Read only while the menu is built, to mark List or Grid as checked. Assigning it does not
     * rebuild sortAndViewItems, so a new value shows up only after the next addSortAndViewOptions
     * call.
     */
    var viewMode: LayoutMode = LayoutMode.Grid

    /**
     * The setter is private, so callers assign it through setOnBackClickListener; until then it is
     * null and a navigation click does nothing.
     */
    var onBackClickListener: Function0<Unit>? = null
        private set

    var detailsListener: PublicationsListToolbar.Listener?
        get() = listener as? PublicationsListToolbar.Listener
        set(value) {
            // A null value clears the inherited listener; the getter returns null when the
            // inherited listener is unset or is not a PublicationsListToolbar.Listener.
            listener = value
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    fun setOnBackClickListener(listener: Function0<Unit>) {
        onBackClickListener = listener
    }

    fun setSearchViewVisible(visible: Boolean) {
        publicationsSearchViewVisible = visible
    }

    override fun onLayoutReady() {

        titleOffsetX = context.resources.getDimension(R.dimen.publications_title_offset_x)

        // The lambda reads onBackClickListener when the click happens, not when it is wired, so a
        // callback set after layout still takes effect.
        toolbarTools.setNavigationOnClickListener {
            onBackClickListener?.invoke()
        }
        val icon = findViewById<View>(R.id.icon_tools)
        icon.setOnClickListener(ToolbarClickListener(this, icon))
    }

    override fun bind(
        model: EventStreamProvider,
        filter: NewspaperFilter,
        countries: List<Country>,
        categories: List<Category>,
        languages: List<Language>,
        info: RegionsInfo?,
        filterItems: List<FilterItem>?,
        bannerContent: PageName?,
        subCategories: List<Category>?,
        bookCategories: List<BookCategory>,
        searchVisible: Boolean,
    ) {

        // The base bind runs first, so the title, menu and banner work below comes after anything
        // the base does with the same arguments.
        super.bind(model, filter, countries, categories, languages, info, filterItems, bannerContent, subCategories, bookCategories, searchVisible)

        toolbarTitle.text = filter.title

        // The fixed title view gets the same filter title, keeping both title views in step.
        findViewById<TextView>(R.id.publication_toolbar_fixed_title).text = filter.title

        addSortAndViewOptions(filter)

        // show content banner if exists
        if (AppComponent2.instance.appConfiguration.contentBanner.enabled) {
            bannerContent?.also {
                webViewBanner.loadPageContent(it)
            }
        }
    }

    /**
     * Each section is added only when its resource flag is true, so with both flags false the list
     * ends empty. Checked state is decided per item: a filter sorted by Rate checks only the
     * most-popular entry, and viewMode Grid checks only the grid entry. Each choice carries a
     * listener built from this toolbar and the same filter.
     */
    fun addSortAndViewOptions(filter: NewspaperFilter) {
        sortAndViewItems.clear()

        if (resources.getBoolean(R.bool.publications_details_show_sorting)) {

            // The section label entry uses the five-argument MenuItem2 form, not the
            // icon-and-listener form that the choices use.
            sortAndViewItems.add(MenuItem2(1, 0, context.getString(R.string.sorting), null, null))

            sortAndViewItems.add(
                MenuItem2(R.drawable.am_sorting_alphabet, context.getString(R.string.sort_alphabet), null, filter.sort == NewspaperFilter.SortOrder.Title, PublicationsToolbarTitleFilterListener(this, filter))
            )

            sortAndViewItems.add(
                MenuItem2(R.drawable.am_sorting_popular, context.getString(R.string.most_popular), null, filter.sort == NewspaperFilter.SortOrder.Rate, PublicationsToolbarRateFilterListener(this, filter))
            )

            sortAndViewItems.add(
                MenuItem2(R.drawable.ic_sorting_recent_black_24dp, context.getString(R.string.most_current), null, filter.sort == NewspaperFilter.SortOrder.Date, PublicationsToolbarDateFilterListener(this, filter))
            )
        }

        if (resources.getBoolean(R.bool.publications_details_show_view_modes)) {

            sortAndViewItems.add(MenuItem2(1, 0, context.getString(R.string.view), null, null))

            sortAndViewItems.add(
                MenuItem2(R.drawable.am_view_list, context.getString(R.string.list), null, viewMode == LayoutMode.List, PublicationsToolbarListViewListener(this, filter))
            )

            sortAndViewItems.add(
                MenuItem2(R.drawable.am_view_grid, context.getString(R.string.grid), null, viewMode == LayoutMode.Grid, PublicationsToolbarGridViewListener(this, filter))
            )
        }

        // This runs on every rebuild whatever the flags are, so after bind the tools icon wired in
        // onLayoutReady is hidden.
        findViewById<View>(R.id.icon_tools).visibility = View.GONE
    }

    /**
     * The detailsListener getter returns the inherited listener only when it implements this
     * interface.
     */
    interface Listener : com.evsanor.pressreader.android.publications.view.PublicationsToolbar.ReadingAction {
        fun onViewModeChanged(viewMode: LayoutMode)
        fun onSortChanged(filter: NewspaperFilter)
    }

}
