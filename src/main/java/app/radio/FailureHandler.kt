/*
 * On any error, rebuilds the item list and emits NoRadioAvailable.
 */
package app.radio

class FailureHandler(private val presenter: RadioViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.buildItemList()
        presenter.sendPlaybackEvent(RadioViewState.NoRadioAvailable)
    }
}
