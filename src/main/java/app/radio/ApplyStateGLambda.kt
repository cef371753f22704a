/*
 * A no-argument callback that sends SectionModeG to the fragment's handleRadioAction.
 */
package app.radio

import radio.RadioFragment

internal class ApplyStateGLambda(
    private val fragment: RadioFragment,
) : Function0<Unit> {
    override fun invoke() {
        fragment.handleRadioAction(PlayerAction.SectionModeG)
    }
}
