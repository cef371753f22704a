/*
 * Refreshes the search screen's suggestions whenever an observed resource changes. It ignores the
 * passed value and reads the view model's combinedFeed instead, showing its loading state in the
 * status view. When that feed has data, it animates the suggestions view into the new list.
 * Nothing happens if the fragment has no view or the feed has no value.
 */
package app.publications3

import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView

import android.transition.TransitionManager
import app.publications.helpers.SuggestionsUpdateAction
import app.reader.LoadingStatusHelper
import app.ui4.Resource

class SuggestionsUpdateLambda(private val owner: SearchFragment) : (Resource<*>) -> Unit {

    override operator fun invoke(observed: Resource<*>) {
        val fragment = owner
        val view = fragment.view
        val suggestions = fragment.viewModel.combinedFeed.value
        if (view != null && suggestions != null) {
            LoadingStatusHelper.showStatus(
                suggestions,
                view.findViewById<LoadingStatusView>(R.id.search_loading_status_view),
                null
            )

            suggestions.data?.also {
                val suggestionsView = fragment.binding.suggestionsView
                // The delayed transition starts before SuggestionsUpdateAction changes the view,
                // so those changes are animated.
                TransitionManager.beginDelayedTransition(suggestionsView)
                SuggestionsUpdateAction(suggestionsView, it)(suggestionsView)
            }
        }
    }
}
