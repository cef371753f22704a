/*
 * For what code 1 the player is reset, and the handler gets 101 when extra is -1 or 107 otherwise.
 */
package app.playback

import android.media.MediaPlayer
import android.os.Message

class PlayerErrorListener(val engine: MediaPlayerEngine) : MediaPlayer.OnErrorListener {

    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {

        var handledError: Boolean

        when (what) {

            1 -> when (extra) {

                -1 -> {
                    player.reset()
                    handledError = true
                    engine.handler.sendMessage(Message.obtain(null, 101))
                }

                else -> {
                    player.reset()
                    handledError = true
                    engine.handler.sendMessage(Message.obtain(null, 107))
                }
            }

            else -> handledError = false
        }

        // Returning false, as for code 1, lets MediaPlayer go on to the completion listener; other
        // codes return true, which ends error handling there.
        return !handledError
    }
}
