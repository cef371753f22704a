/*
 * A no-argument callback that sends SectionModeF to the fragment's handleRadioAction.
 */
package app.radio

import radio.RadioFragment

internal class ApplyStateFLambda(
    private val fragment: RadioFragment,
) : Function0<Unit> {
    override fun invoke() {
        fragment.handleRadioAction(PlayerAction.SectionModeF)
    }
}
