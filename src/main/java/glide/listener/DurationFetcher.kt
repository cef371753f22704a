/*
 * Finds a remote media file's duration in milliseconds. call first polls the URL with HEAD
 * requests until the server answers 200 with a positive content length. It then reads the duration
 * metadata through MediaMetadataRetriever. The thread stays blocked while polling, and the loop
 * has no retry limit.
 */
package glide.listener

import android.media.MediaMetadataRetriever
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable

class DurationFetcher(val url: String) :
    Callable<Long?> {

    override fun call(): Long? {
        var delay = 1000L
        // Poll with HEAD requests, backing off up to 5 s, until the resource reports a positive length
        while (true) {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"

            val code = connection.responseCode
            // A status other than 200, or an unknown length of -1, counts as not ready.
            val size = if (code == HttpURLConnection.HTTP_OK) connection.contentLength else -1
            if (size > 0) {
                break
            }
            // The delay starts at 1000, so the waits are 2000, 4000, and then 5000 ms for each
            // later attempt.
            delay = Math.min(delay * 2, 5000L)
            Thread.sleep(delay)
        }

        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(url, HashMap<String, String>())
            val duration =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

            // The result is null when the file has no duration metadata.
            return duration?.toLong()
        } finally {
            mediaMetadataRetriever.release()
        }
    }

}
