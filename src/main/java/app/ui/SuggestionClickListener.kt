/*
 * Click handler whose action is chosen by kind. Kind 0 starts sign-in on an AuthorizationFragment
 * with the ExternalAuthProvider in extra. Kind 1 shows extra as the main screen through a
 * NavBarController. Any other kind treats owner as a RecommendationItem and extra as a search
 * suggestion.
 */
package app.ui

import android.view.View
import app.api.SearchApi
import app.auth4.ExternalAuthProvider
import app.di2.AppComponent2
import app.navigation2.NavBarController
import app.search.RecommendationItem
import com.evsanor.pressreader.android.core.RouterFragment

class SuggestionClickListener(
    private val owner: Any,
    private val extra: Any?,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as AuthorizationFragment).handleProvider(extra as ExternalAuthProvider)
            1 -> (owner as NavBarController).navigator.showMainScreen(extra as RouterFragment)
            else -> {
                val item = owner as RecommendationItem
                val suggestion = extra as SearchApi.SearchSuggestion
                // Analytics is recorded before the query is submitted.
                AppComponent2.get().analyticsTracker.trackSearchQuery(item.host.requireActivity(), suggestion.text)
                // Passing true submits the suggestion as a search at once, rather than only
                // filling the search field.
                item.host.searchView.setQuery(suggestion.text, true)
            }
        }
    }
}
