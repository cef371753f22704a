package query

import java.net.URLDecoder

/** Reads the name=value pairs of a URL's query (or of a bare query string) into a map. */
object QueryParser {
    @JvmStatic
    fun parse(url: String): HashMap<String, String> {
        val map = HashMap<String, String>()
        url.substringAfter('?').substringBefore('#').split('&').filter { it.isNotEmpty() }.forEach {
            map[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        return map
    }
}
