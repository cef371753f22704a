/*
 * Turns each successful result of the recommended-ids flow into an OpenDocument event and suspends
 * until the flow completes.
 */
package app.publications4

import kotlinx.coroutines.flow.collect

suspend fun openDocumentCoroutine(viewModel: PublicationsHubViewModel, documentId: Int)  = viewModel.featuredContentRepository.getRecommendedIds(documentId).collect {
    // A failed result gives null, so nothing is posted.
    it.getOrNull()?.let { document -> viewModel.postEvent(PublicationsHubViewModel.ViewEvent.OpenDocument(document)) }
}
