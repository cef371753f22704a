package multipart

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * A multipart/form-data POST of file parts to url. With chunked set the body is streamed in chunks
 * instead of buffered; a non-null authorization is sent as the Authorization header.
 */
class MultipartUpload(private val url: URL, private val chunked: Boolean, private val authorization: String?) {

    /** Told the percentage of a file part written so far. */
    fun interface ProgressListener {
        fun onProgress(percent: Int)
    }

    private class FilePart(val name: String, val fileName: String, val stream: InputStream, val listener: ProgressListener?, val close: Boolean)

    private val boundary = "----upload" + System.currentTimeMillis()
    private val parts = ArrayList<FilePart>()
    private var connection: HttpURLConnection? = null

    fun addFilePart(name: String, fileName: String, stream: InputStream, listener: ProgressListener?, closeStream: Boolean) {
        parts.add(FilePart(name, fileName, stream, listener, closeStream))
    }

    /** Writes every part and returns the connection, whose response the caller reads. */
    fun execute(): HttpURLConnection {
        val c = url.openConnection() as HttpURLConnection
        connection = c
        c.doOutput = true
        c.useCaches = false
        c.requestMethod = "POST"
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        authorization?.let { c.setRequestProperty("Authorization", it) }
        if (chunked) c.setChunkedStreamingMode(0)
        c.outputStream.use { out ->
            for (part in parts) {
                out.write("--$boundary\r\nContent-Disposition: form-data; name=\"${part.name}\"; filename=\"${part.fileName}\"\r\nContent-Type: application/octet-stream\r\n\r\n".toByteArray())
                val total = part.stream.available().coerceAtLeast(1)
                val buffer = ByteArray(8192)
                var written = 0
                while (true) {
                    val n = part.stream.read(buffer)
                    if (n < 0) break
                    out.write(buffer, 0, n)
                    written += n
                    part.listener?.onProgress((written * 100L / total).toInt().coerceAtMost(100))
                }
                if (part.close) part.stream.close()
                out.write("\r\n".toByteArray())
            }
            out.write("--$boundary--\r\n".toByteArray())
        }
        return c
    }

    fun disconnect() {
        connection?.disconnect()
    }
}
