/*
 * Fetches hot zones, turns each NotificationTitlesEntity into a NotificationTitlesItem through
 * mapResult, and stores that item on the view model. It then loads featured content and observes
 * it, calling loadSections on each change. invoke suspends for as long as the collected flow runs.
 */
package app.publications4

import app.config.NotificationTitlesEntity
import app.extensions.mapResult
import app.settings.NotificationTitlesItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach

@OptIn(ExperimentalCoroutinesApi::class)
internal class AddFeaturedHotSpotSection(
    private val viewModel: PublicationsHubViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getDalraVanUseCases.fetchHotZones()
            .mapResult { entity: NotificationTitlesEntity ->
                NotificationTitlesItem(entity.broughtBy, entity.complimentaryAccess, entity.featuredCarouselTitle, entity.sponsorBy)
            }
            .onEach {
                // Runs on every emission, before flatMapLatest cancels the previous
                // featured-content chain.
                viewModel.miroVikState = it
            }
            .flatMapLatest {
                // Each new hot-zone result restarts loading and observing the featured content
                viewModel.featuredContentRepository.load()
                    .flatMapLatest {
                        // flatMapLatest drops the previous observer whenever load() emits again,
                        // so only one observeChanges callback is active at a time.
                        viewModel.featuredContentRepository.observeChanges { viewModel.loadSections() }
                    }
            }
            .collect()
    }
}
