/*
 * Drives a pager of search results with one page per section, each built and bound as a custom
 * results view. Constructor flags decide which sections exist. They are kept in a TreeSet, so
 * pages follow enum order whatever the insertion order. The constructor also observes the view
 * model's result streams for the enabled sections, which route into updateSection to add or remove
 * pages. Each page's view type is its section ordinal, which onCreateViewHolder maps back to a
 * view class and onBindViewHolder dispatches on by that class.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.books.BookRepository
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import app.ui4.Resource
import app.extensions2.DalraVanUtils
import app.publications.helpers.LayoutSetupAction
import app.publications.helpers.SearchBooksLayoutAction
import app.publications.helpers.SearchResultsInterestsClickLambda
import app.library.actions.OpenBookHelper
import logging.Logger
import app.navigation.AccountInfo
import app.publications4.SearchViewModel
import java.lang.ref.WeakReference
import java.util.TreeSet

class SearchPagerAdapter(
    val activity: AccountInfo,
    private val currentRouterFragment: RouterFragment,
    private val viewLifecycleOwner: LifecycleOwner,
    private val viewModel: SearchViewModel,
    private val searchPagerSeeAllListener: ItemActionListener,
    showAll: Boolean,
    showPublications: Boolean,
    showInterests: Boolean,
    private val booksEnabled: Boolean,
    private val openBookHelper: OpenBookHelper,
    private val booksRepository: BookRepository,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Declaration order is the page order, because a TreeSet sorts enum values by ordinal.
     * Ordinals also serve as the view type ids.
     */
    enum class SearchSection {
        All, Publications, Books, Articles, Interests
    }

    class SearchPagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Example: showAll false, showPublications true, showInterests false and booksEnabled true
     * give the pages Publications, Books, Articles.
     */
    val sections: MutableSet<SearchSection> = TreeSet()
    private val active = true

    init {
        if (showAll) {
            sections.add(SearchSection.All)
        }
        if (showPublications) {
            sections.add(SearchSection.Publications)
        }
        // Articles is added unconditionally, so the set always holds at least one section after
        // construction.
        sections.add(SearchSection.Articles)
        if (showInterests) {
            sections.add(SearchSection.Interests)
        }
        if (booksEnabled) {
            sections.add(SearchSection.Books)
        }
        // Only results whose startOffset is 0 reach updateSection, so results at later offsets
        // leave the section set alone. A null data makes the comparison false and is ignored too.
        viewModel.articlesResults.observe(viewLifecycleOwner) { result ->
            if (result is Resource.SuccessResource<*>) {
                if ((result.data as ArticlesSearchResult?)?.startOffset == 0) {
                    updateSection(
                        this,
                        (result.data as ArticlesSearchResult?)?.items,
                        SearchSection.Articles
                    )
                }
            }
        }
        if (showPublications) {
            viewModel.publicationsResults
                .observe(viewLifecycleOwner, PublicationsResultCallback(this))
        }
        if (showInterests) {
            viewModel.interestResults
                .observe(viewLifecycleOwner, InterestsResultCallback(this))
        }
        if (booksEnabled) {
            viewModel.bookResults.observe(viewLifecycleOwner, BooksResultCallback(this))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Dispatch is by the view's class, matching what onCreateViewHolder built for the view
        // type. All and Articles both use SearchResultsArticlesView and differ only in
        // showingAllResults. Publications and books views get the view model through a
        // WeakReference.
        val view = holder.itemView
        if (view is SearchResultsPublicationsView) {
            val setup = LayoutSetupAction(view, viewLifecycleOwner, viewModel)
            view.stateHolder = WeakReference(viewModel)
            view.itemsRecycler.adapter
            DalraVanUtils.afterLayout(view, setup)
        } else if (view is SearchResultsArticlesView) {
            view.bind(viewLifecycleOwner, viewModel, searchPagerSeeAllListener, booksEnabled)
        } else if (view is SearchResultsInterestsView) {
            val setup = SearchResultsInterestsClickLambda(view, viewLifecycleOwner, viewModel)
            DalraVanUtils.afterLayout(view, setup)
        } else if (view is SearchResultsBooksView) {
            val setup = SearchBooksLayoutAction(view, viewLifecycleOwner, viewModel)
            view.viewModelRef = WeakReference(viewModel)
            view.itemsRecycler.adapter
            DalraVanUtils.afterLayout(view, setup)
        } else {
            Logger.tag("SearchPagerAdapter")
            Logger.error("Bind unknown view type: " + view.javaClass.simpleName)
        }
    }

    /**
     * i is the view type, that is, a section ordinal from getItemViewType. An unknown value logs
     * an error and yields a plain View, so the pager still gets a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view: View
        if (i == SearchSection.Publications.ordinal) {
            view = SearchResultsPublicationsView(activity as Context)
            view.setBottomOffset(
                view.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.footer_button_container_height)
            )
        } else if (i == SearchSection.All.ordinal) {
            view = SearchResultsArticlesView(activity)
            view.showingAllResults = true
            view.currentRouterFragment = currentRouterFragment
        } else if (i == SearchSection.Articles.ordinal) {
            view = SearchResultsArticlesView(activity)
            view.showingAllResults = false
            view.currentRouterFragment = currentRouterFragment
        } else if (i == SearchSection.Interests.ordinal) {
            view = SearchResultsInterestsView(activity as Context)
        } else if (i == SearchSection.Books.ordinal) {
            view = SearchResultsBooksView(activity as Context, openBookHelper, booksRepository)
            val resources = view.getContext().getResources()
            view.setTopOffset(resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing))
            view.setBottomOffset(resources.getDimensionPixelOffset(R.dimen.footer_button_container_height))
        } else {
            Logger.tag("SearchPagerAdapter")
            Logger.error("Create unknown view type: $i")
            view = View(parent.context)
        }
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return SearchPagerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    /**
     * Converts the set to a list on every call in order to index it. With sections Publications,
     * Books, Articles, position 1 yields Books and view type 2.
     */
    override fun getItemViewType(position: Int): Int {
        return sections.toList()[position].ordinal
    }

    companion object {
        /**
         * Null or empty items remove the section's page; its index is read before removal so
         * notifyItemRemoved gets the old position. Non-empty items add a missing section, and its
         * index is read after adding so notifyItemInserted gets its sorted place. Both paths sit
         * under the check on adapter.active.
         */
        fun updateSection(
            adapter: SearchPagerAdapter,
            items: List<*>?,
            section: SearchSection
        ) {
            if (!adapter.active) {
                if (items == null || items.isEmpty()) {
                    // A section equal to the view model's pendingSelection keeps its page even
                    // with no results. Identity comparison is exact for enum values.
                    if (adapter.viewModel.pendingSelection.value !== section) {
                        val position = adapter.sections.indexOf(section)
                        // indexOf returns -1 for a section not in the set, so nothing is removed
                        // or notified in that case.
                        if (position >= 0) {
                            adapter.sections.remove(section)
                            adapter.notifyItemRemoved(position)
                        }
                    }
                } else if (!adapter.sections.contains(section)) {
                    adapter.sections.add(section)
                    adapter.notifyItemInserted(adapter.sections.indexOf(section))
                }
            }
        }
    }
}
