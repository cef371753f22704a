/*
 * Wraps the JSON reply of the owner request in an OwnerProfile.
 */
package app.api

import com.google.gson.JsonElement
import profile.OwnerProfile

object OwnerMapper : Function1<JsonElement, OwnerProfile> {
    override fun invoke(
        result: JsonElement
    ): OwnerProfile = OwnerProfile(result)
}
