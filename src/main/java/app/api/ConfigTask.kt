/*
 * Requests the config and returns its string entries as a name-to-text map. For each string
 * element, the start listener stores the name in the holder. The end-text listener then writes the
 * body under that name.
 */
package app.api

import app.ui4.Holder
import com.evsanor.pressreader.android.core.Service
import java.util.LinkedHashMap
import java.util.concurrent.Callable

class ConfigTask(val service: Service) : Callable<Any> {
    override fun call(): Any {
        val request = NdRequest("get-config", false)
        val attributeHolder = Holder<String>()
        // A LinkedHashMap keeps entries in response order. A repeated name overwrites the earlier
        // value but keeps its first position.
        val result = LinkedHashMap<String, String>()
        request.responseElement.getChild("string")
                .setEndTextElementListener(ConfigValueListener(result, attributeHolder))
        request.responseElement.getChild("string")
                .setStartElementListener(ConfigNameParser(attributeHolder))
        request.sendRequestDefault(service, null)
        return result
    }
}
