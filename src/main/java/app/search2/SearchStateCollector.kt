/*
 * Renders each SearchState into the fragment's publications list and loading-status view while the
 * owner is resumed. It uses the same repeatOnLifecycle and collectLatest structure as the
 * back-press collector. Every render first calls CacheKeys.openPageWithFilter with the built
 * filter and the search text, then shows or hides the two views according to the state.
 */
package app.search2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.gazette.android.R
import app.cachekey.CacheKeys
import extensions.hide
import extensions.show
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class SearchStateCollector(
    private val owner: LifecycleOwner,
    private val flow: Flow<SearchState>,
    private val fragment: PublicationsSearchFragment
) {
    suspend fun run() {
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            SearchEventCollector(flow, fragment).run()
        }
    }

    private class SearchEventCollector(
        private val flow: Flow<SearchState>,
        private val fragment: PublicationsSearchFragment
    ) {
        suspend fun run() = flow.collectLatest { SearchStateRenderer(fragment).render(it) }

        private class SearchStateRenderer(private val fragment: PublicationsSearchFragment) {
            fun render(state: SearchState) {
                // Runs for every state, idle included, before the views change. requireActivity
                // throws IllegalStateException if the fragment is not attached.
                CacheKeys.openPageWithFilter(
                    fragment.requireActivity(),
                    fragment.viewModel.buildFilter(),
                    fragment.viewModel.getSearchText()
                )
                // The object states are matched by equality and the others by type. A state
                // matching no branch leaves both views as they are.
                when {
                    state == SearchState.SearchLoading -> {
                        fragment.binding.searchPublicationsView.hide()
                        fragment.binding.searchLoadingStatusView.showProgress()
                    }

                    // The list is hidden and canTryAgain decides how the status view offers a
                    // retry.
                    state is SearchState.SearchError -> {
                        fragment.binding.searchPublicationsView.hide()
                        fragment.binding.searchLoadingStatusView.showMessage(
                            state.error,
                            state.canTryAgain
                        )
                    }

                    state is SearchState.SearchResultProvided -> {
                        // With no newspapers, the list is emptied and the status view shows the
                        // formatted message. The list's visibility is neither set nor cleared
                        // here, so it keeps whatever it had before.
                        if (state.result.newspapers.isEmpty()) {
                            // The search text fills the format argument of the string resource.
                            val errorMessage = fragment.getString(R.string.onboarding_error_searching_publications)
                                .format(fragment.viewModel.getSearchText())

                            fragment.binding.searchPublicationsView.showPublications(
                                newspapers = emptyList(),
                                baseUrl = fragment.viewModel.query,
                                mode = fragment.viewModel.buildFilter().mode
                            )

                            fragment.binding.searchLoadingStatusView.showMessage(errorMessage)
                        } else {
                            val result = state.result.newspapers
                            // The status view is hidden both before and after the list is filled
                            // and shown. The list gets the thumbnail query as its base URL and the
                            // mode from a freshly built filter.
                            fragment.binding.searchLoadingStatusView.hideAll()
                            fragment.binding.searchPublicationsView.showPublications(
                                newspapers = result,
                                baseUrl = fragment.viewModel.query,
                                mode = fragment.viewModel.buildFilter().mode
                            )
                            fragment.binding.searchPublicationsView.show()
                            fragment.binding.searchLoadingStatusView.hideAll()
                        }
                    }

                    state == SearchState.SearchIdle -> {
                        // Only the status view is hidden; the list's visibility stays as the
                        // previous state left it.
                        fragment.binding.searchLoadingStatusView.hideAll()
                    }
                }
            }
        }
    }
}
