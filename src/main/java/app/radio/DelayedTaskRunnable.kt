/*
 * Runnable that asks the given RadioFragment to request a TTS install with the store request code.
 */
package app.radio

import radio.RadioFragment

class DelayedTaskRunnable(private val owner: RadioFragment) : Runnable {
    override fun run() {
        owner.requestTtsInstall(RadioFragment.SHOW_STORE_REQUEST)
    }
}
