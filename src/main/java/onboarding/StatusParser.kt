/*
 * Maps a server response to a CompletionState: a non-object or a response without "status" gives
 * UNKNOWN, otherwise the integer status goes through fromValue.
 */
package onboarding

import com.google.gson.JsonElement

internal object StatusParser : (JsonElement) -> CompletionState {
    override fun invoke(result: JsonElement): CompletionState {
        var status: CompletionState = CompletionState.UNKNOWN
        if (result.isJsonObject) {
            val record = result.asJsonObject
            if (record.has("status")) {
                status = CompletionState.Companion
                    .fromValue(record["status"].asInt)
            }
        }
        return status
    }
}
