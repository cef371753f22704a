/*
 * Deserializes a JSON element into MastheadInfo, using a new default Gson instance on each call.
 */
package app.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.MastheadInfo

object MastheadMapper : Function1<JsonElement, MastheadInfo> {
    override fun invoke(
        element: JsonElement
    ): MastheadInfo = Gson()
        .fromJson(element, MastheadInfo::class.java)
}
