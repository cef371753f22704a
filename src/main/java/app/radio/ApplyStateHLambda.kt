/*
 * A no-argument callback that sends SectionModeH to the fragment's handleRadioAction.
 */
package app.radio

import radio.RadioFragment

internal class ApplyStateHLambda(
    private val fragment: RadioFragment,
) : Function0<Unit> {
    override fun invoke() {
        fragment.handleRadioAction(PlayerAction.SectionModeH)
    }
}
