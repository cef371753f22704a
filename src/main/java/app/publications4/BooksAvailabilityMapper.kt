package app.publications4

import async.Completion
import kotlin.jvm.functions.Function1

/**
 * Wraps the availability update in a Completion so it runs only when subscribed.
 */
class BooksAvailabilityMapper(
    private val viewModel: PublicationsHubViewModel,
) : Function1<Boolean, Completion> {
    override fun invoke(isBooksAvailable: Boolean): Completion {
        return Completion.fromAction(BooksAvailabilityTask(viewModel, isBooksAvailable))
    }
}
