/*
 * When called with true, starts the radio provider for the issue described by args, marks playback
 * as playing and sets the notification flag. When called with false, it does nothing.
 */
package app.radio

import android.os.Bundle
import app.issue.IssueBuyingRequest

class RadioInitLambda(private val player: RadioViewModel, private val args: Bundle) : (Any) -> Unit {

    override fun invoke(loaded: Any) {
        val isLoaded = loaded as Boolean

        if (isLoaded) {
            val cid = args.getString("issue_cid")
            val date = args.getString("issue_date")
            val service = player.serviceManager.getService(args.getString("issue_service_name"))
            if (service != null) {
                // The key is the cid followed by the date. A missing value formats as "null", so
                // an absent cid and date give "nullnull".
                IssueBuyingRequest(String.format("%s%s", cid, date), service)
            }
            // The whole args bundle is passed along with the init command.
            player.serviceConnection.sendCommand("COMMAND_INIT_RADIO_PROVIDER", args)
            player.sendProviderEvent(PlayerEvent.PlaybackState(true))
            player.setupNotificatinon = true
        }
    }
}
