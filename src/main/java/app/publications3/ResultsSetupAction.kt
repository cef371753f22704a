/*
 * Sets up the search screen once the include-mobile flag is known. First it builds the results
 * pager, restores the selected section and links the tabs. Then it wires the suggestions list and
 * the search field. The pager part runs only while the owner has both a router fragment and a main
 * activity, but the search field is set up either way. Every listener created here calls back into
 * the same owner fragment and its view model.
 */
package app.publications3

import android.widget.ImageView
import com.google.android.material.tabs.TabLayoutMediator
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import com.appsflyer.R.id as ResourceIds
import app.binding.SearchLayoutBinding
import app.extensions.isNotNullOrBlank
import app.auth.ListenerAdapter

class ResultsSetupAction(val owner: SearchFragment, val binding: SearchLayoutBinding) :
    (Boolean?) -> Unit {
    override fun invoke(includeMobile: Boolean?) {
        // A null flag skips all setup, including the search field.
        if (includeMobile == null)
            return

        // The pager and its tabs need both a router fragment and the main activity
        owner.routerFragment?.let { routerFragment ->
            owner.binding.viewPager.let { viewPager ->
                val tabLayout = owner.binding.tabLayout
                owner.activityAsMain?.let { activity ->
                    val adapter = SearchPagerAdapter(
                        activity,
                        routerFragment,
                        owner.viewLifecycleOwner,
                        owner.viewModel,
                        owner,
                        owner.viewModel.isOfflineMode,
                        owner.viewModel.isOfflineMode,
                        owner.viewModel.interestsEnabled,
                        includeMobile,
                        owner.openBookHelper,
                        owner.booksRepository
                    )

                    // Setting the limit to the number of sections keeps every section page alive
                    // once it is created, so switching tabs does not rebuild them.
                    viewPager.offscreenPageLimit = adapter.sections.size
                    viewPager.adapter = adapter

                    // Restores the previously selected section. Index 0 is already the default
                    // page, and indexes outside the adapter are ignored. Example: with three
                    // sections, a target of 2 opens the third page, while 3 or null leaves the
                    // pager on page 0.
                    val target: Int? =
                        owner.indexOfDestination(owner.viewModel.selectedPublicationItem.getValue())
                    if (target != null && target > 0 && target < adapter.itemCount)
                        viewPager.currentItem = target

                    viewPager.registerOnPageChangeCallback(
                        PageChangeCallback(
                            owner,
                            adapter
                        )
                    )

                    val listener = ListenerAdapter(adapter)
                    // attach needs the pager to have an adapter already, so it must come after the
                    // adapter is set. The mediator then builds one tab per adapter item, using the
                    // adapter wrapped in ListenerAdapter to configure each tab.
                    TabLayoutMediator(tabLayout, viewPager, listener).attach()

                    // Puts the tab indicator on the page chosen above, with no partial offset.
                    tabLayout.setScrollPosition(viewPager.currentItem, 0f, true)
                    tabLayout.addOnTabSelectedListener(owner.tabListener)
                }
            }
        }

        // Suggestions are wired even when the pager could not be built.
        val suggestions: SearchSuggestionsView = binding.suggestionsView
        suggestions.setClickedListener(SearchSuggestionsListener(owner))

        val searchView = binding.searchView
        // The hint depends on whether interests are enabled in the view model.
        if (owner.viewModel.interestsEnabled)
            searchView.setHint(R.string.publications_stories_interests)
        else
            searchView.setHint(R.string.publications_stories)
        // Shows the query kept in the search repository. A non-blank initial_query argument
        // further down replaces it.
        searchView.setText(owner.viewModel.searchRepository.query)
        // The safe call skips the icon swap when the layout has no view with that id.
        searchView.findViewById<ImageView>(ResourceIds.search_mag_icon)
            ?.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        searchView.setListener(SearchTextListener(owner))
        searchView.setShowBackIcon(true)
        searchView.setForceShowBackIcon(true)
        searchView.setOnBackListener(BackPressedAction(owner))

        // Clearing the field clears the search state in the view model.
        searchView.setOnClearListener(ViewModelRefreshAction(owner))

        searchView.updateIcons()

        // An absent argument becomes an empty string, so the repository query shown above stays in
        // the field.
        val query = owner.args.getString("initial_query") ?: ""
        if (query.isNotNullOrBlank())
            owner.binding.searchView.setText(query)
    }
}
