/*
 * A no-argument callback that sends SectionModeE to the fragment's handleRadioAction.
 */
package app.radio

import radio.RadioFragment

internal class ApplyStateELambda(
    private val fragment: RadioFragment,
) : Function0<Unit> {
    override fun invoke() {
        fragment.handleRadioAction(PlayerAction.SectionModeE)
    }
}
