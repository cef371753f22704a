package mapper

import app.auth4.AuthInfo
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import io.reactivex.functions.Function

/**
 * Maps the profile's linked external systems (a JSON array of [AuthInfo]) to a map keyed by
 * provider id.
 */
object LinkedProfilesMapper : Function<JsonElement, Map<String, AuthInfo>> {
    private val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    override fun apply(json: JsonElement): Map<String, AuthInfo> {
        if (!json.isJsonArray) return emptyMap()
        val result = LinkedHashMap<String, AuthInfo>()
        for (item in json.asJsonArray) {
            val info = gson.fromJson(item, AuthInfo::class.java)
            info.provider?.let { result[it] = info }
        }
        return result
    }
}
