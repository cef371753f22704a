/*
 * On each incoming state, combines it with the markers' current value through the provider and
 * sets the result on the target LiveData.
 */
package app.extensions2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class LiveDataAddLambda(
	private val result: MutableLiveData<Any?>,
	private val markerProvider: (Any?, Any?) -> Any?,
	private val markers: LiveData<Any?>,
) : (Any?) -> Unit {

	override operator fun invoke(state: Any?) {
		val current = markers.value
		val updated = markerProvider(state, current)
		// setValue must be called on the main thread.
		result.setValue(updated)
	}
}
