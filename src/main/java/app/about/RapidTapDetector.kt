/*
 * Turns About-screen actions into effects: URL clicks become OpenUrl effects, and rapid close
 * clicks trigger OnBackEffect. The initial state is LoadingState, and init then posts a
 * ConfigurationState built from the app configuration and version name.
 */
package app.about

import app.config2.AppConfig
import app.config2.DeviceIdentifier
import app.contract.BaseViewModel
import app.contract.TagContract
import kotlin.math.abs

class RapidTapDetector(
    generalInfo: DeviceIdentifier,
    appConfiguration: AppConfig
) : BaseViewModel<TagContract, AboutState, AboutEffect>() {

    /**
     * Holds the last three close-click times in milliseconds, oldest first, and is emptied after a
     * qualifying burst.
     */
    var tapTimestamps = arrayListOf<Long>()
    val unlockEnabled = appConfiguration.oemBuildParams.unlockEnabled

    init {
        updateState(AboutState.ConfigurationState(appConfiguration, generalInfo.versionName))
    }

    override fun handleAction(event: TagContract) {
        when (event) {
            is AboutIntent.OnUrlItemClicked -> sendEffect(AboutEffect.OpenUrl(event.url))
            is AboutIntent.OnCloseClicked -> {
                // add the current time to the list and keeping only last 3 items
                tapTimestamps.add(System.currentTimeMillis())
                while (tapTimestamps.size > 3) {
                    tapTimestamps.removeAt(0)
                }
                if (tapTimestamps.size < 3) return
                val msBetweenTaps = tapTimestamps[0] - tapTimestamps[tapTimestamps.size - 1]
                // The span from oldest to newest is divided by the count, three. For example, taps
                // at 0, 1500 and 4000 give 4000 / 3 ≈ 1333, which is at most 2000, so the effect
                // fires.
                val averageMsBetweenTaps = abs(msBetweenTaps) * 1.0f / tapTimestamps.size
                if (averageMsBetweenTaps <= 2000.0f) {
                    tapTimestamps.clear()
                    sendEffect(AboutEffect.OnBackEffect)
                }
            }
        }
    }

    override fun createInitialState(): AboutState = AboutState.LoadingState
}
