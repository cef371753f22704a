/*
 * On each incoming state, maps the data LiveData's current value (first argument) and the state
 * (second), then sets the result on target.
 */
package app.extensions2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class LiveDataPrependLambda(
	private val target: MutableLiveData<Any?>,
	private val map: (Any?, Any?) -> Any?,
	private val data: LiveData<Any?>,
) : (Any?) -> Unit {

	override operator fun invoke(state: Any?) {
		val value = this.map(
			this.data.value,
			state
		)
		target.setValue(value)
	}
}
