/*
 * Applies DalraVanUtils styling to the radio fragment's toolbar title and masthead, reading the
 * fragment's binding each time it is invoked.
 */
package app.radio

import app.extensions2.DalraVanUtils
import radio.RadioFragment

class ToolbarUpdater(private val fragment: RadioFragment) : () -> Unit {
    override fun invoke() {
        DalraVanUtils.styleTitle(fragment.binding.radioToolbarTitle)
        DalraVanUtils.styleMasthead(fragment.binding.radioToolbarMasthead)
    }
}
