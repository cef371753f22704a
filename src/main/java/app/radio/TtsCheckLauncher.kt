/*
 * Function object that starts the TTS engine's voice-data check for a result under the fragment's
 * request code; the Boolean is ignored and launch failures are only logged.
 */
package app.radio

import android.content.Intent
import logging.Logger
import radio.RadioFragment

class TtsCheckLauncher(private val fragment: RadioFragment) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        try {
            val intent = Intent("android.speech.tts.engine.CHECK_TTS_DATA")
            fragment.startActivityForResult(intent, RadioFragment.CHECK_TTS_DATA_RESPONSE_REQUEST)
        } catch (e: Throwable) {
            Logger.instance.error(e)
        }
    }
}
