package profile

import com.google.gson.JsonElement
import json.JsonUtils

/**
 * The owner of a publication as the catalog returns it; its id names the owner's collections.
 */
class OwnerProfile(val json: JsonElement) {
    val id: String
        get() = JsonUtils.firstString(json, "", "id", "Id")
}
