package app.radio

import radio.RadioFragment

internal class ApplyStateELambda(
    private val viewModel: RadioFragment,
) : Function0<Unit> {
    override fun invoke() {
        // Forwards section mode E to the fragment's radio action handler.
        viewModel.handleRadioAction(PlayerAction.SectionModeE)
    }
}
