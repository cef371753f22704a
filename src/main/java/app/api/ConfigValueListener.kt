/*
 * Puts each string element's text into the result map under the name most recently stored in the
 * shared holder.
 */
package app.api

import android.sax.EndTextElementListener
import app.ui4.Holder

class ConfigValueListener(val result: MutableMap<String, String>,
                          val currentAttribute: Holder<String>) : EndTextElementListener {
    override fun end(body: String) {
        result[currentAttribute.value] = body
    }
}
