/*
 * Closed set of commands for the radio feature; variants carry a lifecycle owner with arguments,
 * an identifier with a date, or a fixed command string.
 */
package app.radio

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

sealed interface RadioCommand {

    object Refresh: RadioCommand
    object Dismiss : RadioCommand
    class OpenRadioTracks(val lifecycleOwner: LifecycleOwner, val args: Bundle) : RadioCommand
    class PlayRadioIssue(val cid: String, val date: String) : RadioCommand
    class TtsInstalledCommand : RadioCommand{
        val command = "COMMAND_TTS_INSTALLED"
    }
}
