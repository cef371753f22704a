/*
 * Callback that passes a resource on to the consumer only when the updater predicate accepts it,
 * then adds the tracker's current disposable to the shared composite.
 */
package app.extensions2

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.ui4.Holder
import app.ui4.Resource

class FilteredStateUpdater(
	private val updater: (Resource<Any>) -> Boolean,
	private val consumer: (Resource<Any>) -> Unit,
	private val state: CompositeDisposable,
	private val tracker: Holder<Disposable>
) : (Resource<Any>?) -> Unit {

	override operator fun invoke(resource: Resource<Any>?) {
		// A null resource throws here, before the predicate runs.
		if (updater(resource!!)) {
			consumer(resource)
			state.add(tracker.value)
		}
	}
}
