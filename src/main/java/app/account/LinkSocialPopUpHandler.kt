package app.account

import app.auth4.ExternalAuthProvider
import com.google.gson.JsonObject

/**
 * A helper class to process the linking of social network [provider].
 */
internal class LinkSocialPopUpHandler(
    private val presenter: AccountViewModel,
    private val provider: ExternalAuthProvider,
): (JsonObject) -> Unit {

    /**
     * Reads "url" from the nested "params" object and "title" from the top level; a missing
     * "params" or "url" throws here.
     */
    override fun invoke(json: JsonObject) {
        // get the dialog parameters
        val uri = json.getAsJsonObject("params")["url"].asString
        // A title that is absent, null or an object becomes null, so the popup gets no title.
        val title = if (json["title"]?.isJsonPrimitive == true) json["title"].asString else null

        presenter.sendEffect(
            SettingsEffect.ShowLinkSocialPopUp(provider, title, uri)
        )
    }
}
