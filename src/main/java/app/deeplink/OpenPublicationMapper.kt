/*
 * Maps the server's publication lookup to an "open" Uri carrying the publication's CID. It adds a
 * date from the path's third segment only when that segment is all digits. A JSON null leaves the
 * builder unchanged.
 */
package app.deeplink

import android.net.Uri
import android.text.TextUtils
import com.google.gson.JsonElement
import java.util.regex.Matcher

class OpenPublicationMapper(
    private val builder: Uri.Builder,
    private val matcher: Matcher
) : Function1<JsonElement, Uri> {
    override fun invoke(jsonElement: JsonElement): Uri {
        if (!jsonElement.isJsonNull) {
            builder.path("open")
            val jo = jsonElement.asJsonObject
            builder.appendQueryParameter("cid", jo["CID"].asString)
            // An empty or non-numeric third segment is left out of the Uri.
            if (!TextUtils.isEmpty(matcher.group(3)) && TextUtils.isDigitsOnly(matcher.group(3))) {
                builder.appendQueryParameter("date", matcher.group(3))
            }
        }
        return builder.build()
    }
}
