/*
 * Returns a shared emoji-support State, creating and caching it once EmojiCompat is configured.
 */
package ui.text

import androidx.emoji2.text.EmojiCompat
import androidx.compose.runtime.State

internal object EmojiSupport {

    var emojiState = EmojiState()

    fun getEmojiSupported(): State<Boolean> {
        val state = emojiState.state
        return when {
            state != null -> state
            // This result is not cached, so a later configuration is still picked up.
            !EmojiCompat.isConfigured() -> EmojiNotSupported
            else -> emojiState.createState().also { emojiState.state = it }
        }
    }
}
