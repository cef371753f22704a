/*
 * Pairs a JSON element with the id of the profile it was built with, putting the id first.
 */
package app.api

import com.google.gson.JsonElement
import profile.OwnerProfile

class PairWithCid(
    val profile: OwnerProfile
) : Function1<JsonElement, Pair<String, JsonElement>> {
    override fun invoke(
        it: JsonElement
    ): Pair<String, JsonElement> = profile.id to it
}
