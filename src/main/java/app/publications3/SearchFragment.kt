/*
 * Search screen that connects a SearchViewModel to a tabbed pager of result sections, a
 * suggestions list and a search view. onAttach pulls the view model factory and book helpers from
 * the app component, and bindView needs them. bindView starts a subscription check whose result
 * goes to LoadingFlagUpdater and LoadFailureHandler. Each non-null loadingFlag emission installs a
 * new SearchPagerAdapter and reattaches the page callback, tab listener and search text listener.
 * Tab selections and item actions both move the pager and report to the analytics tracker.
 */
package app.publications3

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.articledetails.BaseBindingFragment
import app.books.BookRepository
import app.di2.AppComponent3
import app.di2.ComponentAccess
import app.hub.SearchSuggestionsAdapter
import app.navigation.AccountInfo
import app.reader.MotionEventListener
import app.di2.AppComponent2 as ServiceLocator
import app.extensions.FragmentActionCallbacks
import app.library.actions.OpenBookHelper
import app.publications4.LoadFailureHandler
import app.publications4.LoadingFlagUpdater
import app.publications4.SearchViewModel
import com.google.android.material.tabs.TabLayout
import com.evsanor.pressreader.android.publications.adapter.ItemActionListener
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.databinding.FragmentSearchBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchFragment : BaseBindingFragment<FragmentSearchBinding>(),
    ItemActionListener {

    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var openBookHelper: OpenBookHelper
    lateinit var bookRepository: BookRepository
    lateinit var viewModel: SearchViewModel
    /**
     * One instance is kept so that it can be removed and added again without piling up duplicate
     * registrations.
     */
    val tabListener = TabSelectedListener()
    /**
     * The callback currently registered on the pager, kept so it can be unregistered when a new
     * adapter replaces the old one.
     */
    private var pageChangeCallback: PageChangeCallback? = null

    /**
     * Registered as a back stack listener on both routers; its attach action does nothing.
     */
    private val fragmentCallbacks: FragmentActionCallbacks = FragmentActionCallbacks()
        .apply { setOnAttachAction { _, _, _ -> } }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchBinding =
        FragmentSearchBinding::inflate

    /**
     * Handles search type selection
     */
    override fun onItemAction(destination: SearchPagerAdapter.SearchSection) {
        // Skipped when the index is null (no SearchPagerAdapter) or -1 (section not present).
        // tabListener is detached during the page switch, so a tab selection made in that switch
        // is not handled by it.
        indexOfDestination(destination)?.takeIf { it >= 0 }?.let { index ->
            binding.searchResultsTabLayout.removeOnTabSelectedListener(tabListener)
            binding.viewPager.setCurrentItem(index, true)
            binding.searchResultsTabLayout.addOnTabSelectedListener(tabListener)
        }
        // Each of the four named sections maps to one tracker call; any other section triggers
        // none.
        ServiceLocator.getInstance().analyticsTracker.let { manager ->
            when (destination) {
                SearchPagerAdapter.SearchSection.Publications -> manager.showMenu()
                SearchPagerAdapter.SearchSection.Articles -> manager.scrollToTop()
                SearchPagerAdapter.SearchSection.Interests -> manager.showToolbar()
                SearchPagerAdapter.SearchSection.Books -> manager.finish()
                else -> Unit
            }
        }
    }

    /**
     * Returns null for a null destination or when the pager adapter is not a SearchPagerAdapter,
     * and -1 when the section is absent.
     */
    fun indexOfDestination(destination: SearchPagerAdapter.SearchSection?): Int? {
        return destination?.let { it ->
            (binding.viewPager.adapter as? SearchPagerAdapter)?.sections?.indexOf(it)
        }
    }

    override fun bindView(binding: FragmentSearchBinding): Unit = with(binding) {
        this@SearchFragment.mainRouter?.addBackStackListener(fragmentCallbacks)
        dialogRouter?.addBackStackListener(fragmentCallbacks)
        // Relies on viewModelProvider having been set in onAttach; otherwise the lateinit access
        // throws.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[SearchViewModel::class.java]

        // Defaults to false when the argument is absent.
        val argumentFromSingle = args.getBoolean(EXTRA_OPENED_FROM_DOWNLOADED, false)

        viewModel.booksRepository.checkSubscription()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                LoadingFlagUpdater(viewModel, argumentFromSingle),
                LoadFailureHandler(viewModel, argumentFromSingle)
            )

        // Only one suggestion source is observed, chosen by useSearchHintList.
        if (viewModel.useSearchHintList) {
            viewModel.combinedFeed.observe(viewLifecycleOwner) { SuggestionsUpdateLambda(this@SearchFragment)(it) }
        } else {
            viewModel.feedItems.observe(viewLifecycleOwner) { SearchSuggestionsHandler(this@SearchFragment)(it) }
        }
        // A true value hides the search hint and shows the result tabs; false does the reverse.
        viewModel.combinedLoading.observe(viewLifecycleOwner) { hasResults ->
            viewModel.showSearchHint.value = !hasResults
            binding.searchResultsTabLayout.isVisible = hasResults
        }
        // Any loading state emission stops the progress indicator, whatever its value.
        viewModel.loadingState.observe(viewLifecycleOwner) {
            binding.searchView.stopProgress()
        }
        // Only true starts progress; false is ignored here and stopping is left to loadingState.
        viewModel.loadingIndicator.observe(viewLifecycleOwner) { inProgress ->
            inProgress.takeIf { it }?.let { binding.searchView.startProgress() }
        }
        // Only an empty query clears the suggestions; null and non-empty queries leave them
        // unchanged.
        viewModel.searchQueryEvent.observe(viewLifecycleOwner) { query ->
            query?.takeIf { it.isEmpty() }?.let { (binding.suggestionsView.itemsRecycler.adapter as? SearchSuggestionsAdapter)?.submitList(emptyList()) }
        }
        viewModel.selectedBook.observe(viewLifecycleOwner) { book ->
            activity?.let { openBookHelper.openBook(book, it, routerFragment, viewModel.bookSubscriptions) }
        }
        viewModel.loadingFlag.observe(viewLifecycleOwner) { publications ->
            if (publications != null) {
                // routerFragment!! throws if no router fragment is available when publications
                // arrive.
                val pagerAdapter = SearchPagerAdapter(requireActivity() as AccountInfo, routerFragment!!, viewLifecycleOwner, viewModel, this@SearchFragment, true, true, viewModel.interestsEnabled, publications, openBookHelper, bookRepository)
                viewPager.adapter = pagerAdapter
                // The previous page callback and tab listener are removed before new ones are
                // registered, so repeated emissions leave one of each on the pager and tab
                // layout.
                pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
                pageChangeCallback = PageChangeCallback(this@SearchFragment, pagerAdapter).also { viewPager.registerOnPageChangeCallback(it) }
                searchResultsTabLayout.removeOnTabSelectedListener(tabListener)
                searchResultsTabLayout.addOnTabSelectedListener(tabListener)
                // A fresh text listener is set on every emission, replacing the previous one.
                searchView.setListener(SearchTextListener(this@SearchFragment))
            }
        }

        // Any intercepted touch on the results hides visible suggestions and the hint; the check
        // avoids rewriting the hint when suggestions are already hidden.
        searchResultsContainer.interceptTouchListener = object : MotionEventListener {

            override fun onMotionEvent(event: MotionEvent?) {
                if (suggestionsView.isVisible) {
                    suggestionsView.isVisible = false
                    viewModel.showSearchHint.value = false
                }
            }
        }
    }

    inner class TabSelectedListener : TabLayout.OnTabSelectedListener {

        override fun onTabReselected(tab: TabLayout.Tab?) {}

        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabSelected(tab: TabLayout.Tab?) {
            binding.searchView.clearFocusAndHideKeyboard()
            (binding.viewPager.adapter as? SearchPagerAdapter)?.let { adapter ->
                val savedSelection = tab?.position ?: -1
                // The range starts at 1, so the first tab (position 0) and a null tab (-1) are
                // never reported. For four sections, positions 1 to 3 are tracked.
                if (savedSelection in (1 until adapter.sections.size)) {
                    val className = adapter.sections.toList().get(savedSelection)
                    ServiceLocator.getInstance().analyticsTracker.let { manager ->
                        when (className) {
                            SearchPagerAdapter.SearchSection.Publications -> manager.refresh()
                            SearchPagerAdapter.SearchSection.Articles -> manager.resetPage()
                            SearchPagerAdapter.SearchSection.Interests -> manager.close()
                            SearchPagerAdapter.SearchSection.Books -> manager.hideMenu()
                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the held component is not an AppComponent3.
        with(ComponentAccess.ComponentHolder.component as AppComponent3) {
            this@SearchFragment.viewModelProvider = mapperProvider.get()
            openBookHelper = newSession()
            bookRepository = sessionProvider.get()
        }
        // Called on every attach, before any view is bound.
        ServiceLocator.getInstance().analyticsTracker.showProgress()
    }

    companion object {
        const val EXTRA_OPENED_FROM_DOWNLOADED = "opened_from_downloaded"
    }
}
