/*
 * Divides an Int duration by 1000 with integer division, so 65432 becomes 65. It stores the result
 * as the view model's retryCount and emits it as a Duration event.
 */
package app.radio

class DurationChangedHandler(private val target: Any): (Any) -> Unit {

    override fun invoke(value: Any) {
        val target = target as RadioViewModel

        val duration = value as Int
        target.retryCount = duration / 1000
        val retryCount = target.retryCount

        target.sendProviderEvent(PlayerEvent.Duration(retryCount))
    }
}
