/*
 * Runs one of three deferred UI actions chosen by type, and the target must be of the class that
 * type expects.
 */
package app.pageslider.ui

import radio.RadioFragment
import com.evsanor.pressreader.android.pageslider.PageSliderView
import com.evsanor.pressreader.android.search.SearchAutoComplete

class SwitchRunnable(
    val target: Any,
    val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> (target as PageSliderView).updateSectionLabel()
            1 -> (target as RadioFragment).requestTtsInstall(RadioFragment.CHECK_TTS_DATA_REQUEST)
            else -> SearchAutoComplete.filterAsync(target as SearchAutoComplete)
        }
    }
}
