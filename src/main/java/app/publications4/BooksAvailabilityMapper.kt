package app.publications4

import io.reactivex.Completable
import kotlin.jvm.functions.Function1

/**
 * Wraps the availability update in a Completable so it runs only when subscribed.
 */
class BooksAvailabilityMapper(
    private val viewModel: PublicationsHubViewModel,
) : Function1<Boolean, Completable> {
    override fun invoke(isBooksAvailable: Boolean): Completable {
        return Completable.fromAction(BooksAvailabilityTask(viewModel, isBooksAvailable))
    }
}
