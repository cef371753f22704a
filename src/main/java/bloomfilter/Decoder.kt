package bloomfilter

import android.util.Base64
import java.io.InvalidObjectException

/**
 * Decodes the base64 text of the server's <bf> element.
 */
object Decoder {
    @JvmStatic
    @Throws(InvalidObjectException::class)
    fun decode(text: String?): ByteArray {
        try {
            return Base64.decode(text ?: "", Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            throw InvalidObjectException("Bad base64 Bloom filter")
        }
    }
}
