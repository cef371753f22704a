/*
 * Collects details states only while the owner is resumed, restarting collection on each resume.
 * collectLatest cancels an unfinished handler when a newer state arrives.
 */
package app.article2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun ArticleLoadingCollector(
    lifecycleOwner: LifecycleOwner,
    flow: Flow<DetailsState>,
    fragment: ArticleFragment
) {
    val handler: suspend (DetailsState) -> Unit = { state ->
        ArticleLoadingHandler(state, fragment)
    }
    val collectorBlock: suspend CoroutineScope.() -> Unit = {
        flow.collectLatest(handler)
    }
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED, collectorBlock)
}

fun ArticleLoadingHandler(it: DetailsState, fragment: ArticleFragment) {
    // A Closed state switches the fragment to single-article mode and clears its cached details
    // view, so ArticleActionListener looks the view up again in the pager.
    if (it is DetailsState.Closed) {
        fragment.singleArticleMode = true
        fragment.currentDetailsView = null
    }
}
