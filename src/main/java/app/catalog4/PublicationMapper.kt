/*
 * Converts one catalog JSON object into a Publication2 and returns null when a required field is
 * missing, the latest issue does not parse, or any conversion throws. The issue object goes to the
 * repository's parseIssue, and only its date is kept.
 */
package app.catalog4

import app.publication.Publication2
import com.google.gson.JsonObject
import timber.log.Timber

class PublicationMapper(private val repository: PublicationRepository) : (JsonObject) -> Publication2? {

    override fun invoke(jsonObject: JsonObject): Publication2? {
        val id = jsonObject["id"]
        val name = jsonObject["name"]
        val cid = jsonObject["cid"]
        val slug = jsonObject["slug"]
        val issue = jsonObject["latestIssue"]
        val isFree = jsonObject["isFree"]

        // isFree is left out of this check; if it is absent, reading it below throws and the catch
        // returns null.
        if (id == null || name == null || cid == null || slug == null || issue == null) {
            return null
        }

        return try {
            // A latestIssue that is JSON null or a primitive gives no issue, and so no
            // publication.
            val mappedIssue = if (issue.isJsonObject) {
                repository.parseIssue(issue.asJsonObject)
            } else {
                null
            }

            if (mappedIssue == null) {
                null
            } else {
                Publication2(
                    id = id.asInt,
                    name = name.asString,
                    cid = cid.asString,
                    slug = slug.asString,
                    latestIssueDate = mappedIssue.date,
                    isFree = isFree.asBoolean,
                )
            }
        } catch (e: Exception) {
            Timber.d(e)
            null
        }
    }
}
