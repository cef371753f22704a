/*
 * Keeps a PublicationsFragment's hub list and loading status in step with a flow of issue
 * resources, collecting only while the lifecycle owner is RESUMED. repeatOnLifecycle stops
 * collection below that state and restarts it on resume.
 */
package app.publications3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.hub.PublicationsAdapter2
import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.gazette.android.R
import app.reader.LoadingStatusHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun PublicationsFragment.collectWhenResumed(
    lifecycleOwner: LifecycleOwner,
    flow: Flow<Resource<List<Issue>>>
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        flow.collectLatest { issues ->
            updateHubList(issues, this@collectWhenResumed)
        }
    }
}

private fun updateHubList(issues: Resource<List<Issue>>, fragment: PublicationsFragment) {
    if (fragment.fromOnboarding.value) {
        val itemCount = fragment.adapter?.itemCount ?: 0
        // After onboarding, the first four rows are rebound only when the adapter holds 4 to 6
        // items. With 3 or 7 items nothing is rebound.
        if (itemCount in 4..6) {
            fragment.adapter?.notifyItemRangeChanged(0, 4)
        }
    }
    val data = issues.data ?: emptyList()
    val list = fragment.sectionsList
    when {
        // With no adapter yet, the list goes to b4.x.a with an UpdateHubListRunnable. Once an
        // adapter exists, its items are updated directly.
        list != null && fragment.adapter == null -> {
            b4.x.a(
                list,
                UpdateHubListRunnable(
                    list,
                    fragment,
                    list,
                    data
                )
            )
        }
        list != null -> {
            fragment.adapter?.updateItems(data, list.context)
        }
    }

    fragment.view?.let { view ->
        LoadingStatusHelper.showStatus(
            issues,
            view.findViewById<LoadingStatusView>(R.id.publications_loading_status_view),
            fragment.activity?.getString(R.string.loading_publications)
        )
    }
    // This checks issues.data rather than the fallback, so a null or empty result clears the items
    // when the list's adapter is a PublicationsAdapter2.
    if (issues.data.isNullOrEmpty()) {
        (fragment.sectionsList?.adapter as? PublicationsAdapter2)
            ?.items?.clear()
    }
}
