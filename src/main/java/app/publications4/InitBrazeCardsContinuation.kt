package app.publications4

/**
 * Collects the Braze cards and hands every emitted list to a [BrazeCardsCollector].
 */
internal suspend fun PublicationsHubViewModel.initBrazeCards() {
    // collect suspends until the flow ends or the calling coroutine is cancelled.
    contentCardsRepository.cards.collect(BrazeCardsCollector(viewModel = this@initBrazeCards))
}
