/*
 * Collects article-list states while the owner is resumed and applies each one to the fragment. A
 * full load or an append updates the fragment's articles, a page change passes on the old and new
 * positions, and an empty state changes nothing.
 */
package app.article2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun ArticleStateCollector(
    lifecycleOwner: LifecycleOwner,
    flow: Flow<ArticlesState>,
    fragment: ArticleFragment
) {
    val handler: suspend (ArticlesState) -> Unit = { state ->
        ArticleStateHandler(state, fragment)
    }
    val collectorBlock: suspend CoroutineScope.() -> Unit = {
        flow.collectLatest(handler)
    }
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED, collectorBlock)
}

fun ArticleStateHandler(state: ArticlesState, fragment: ArticleFragment) {
    when (state) {
        is ArticlesState.Loaded -> {
            fragment.updateArticles(state.articles)
            // After a full load, the pager jumps without animation to the view model's current
            // index. onPageScrolled then gets that index as both the old and the new position,
            // which runs the page-change handling for it.
            fragment.binding.articleContent.pager.setCurrentItem(fragment.viewModel.currentIndex, false)
            fragment.onPageScrolled(fragment.viewModel.currentIndex, fragment.viewModel.currentIndex)
        }
        is ArticlesState.Appended -> {
            fragment.updateArticles(state.articles)
        }
        ArticlesState.Empty -> {
            // Do nothing
        }
        is ArticlesState.PageChanged -> {
            fragment.onPageScrolled(state.prevPosition, state.newPosition)
        }
    }
}
