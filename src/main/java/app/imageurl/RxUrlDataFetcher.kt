/*
 * Glide fetcher that waits for the model's Single to supply a URL, then opens an HTTP connection
 * to it and hands the body to Glide. loadData keeps the observer, connection and stream in fields
 * so cancel can stop delivery and cleanup can release them; a produced stream goes to onDataReady
 * and anything else to onLoadFailed.
 */
package app.imageurl

import android.text.TextUtils
import io.reactivex.internal.disposables.DisposableHelper
import com.bumptech.glide.Priority
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import io.reactivex.internal.observers.BiConsumerSingleObserver
import com.bumptech.glide.util.ContentLengthInputStream
import logging.Logger
import com.bumptech.glide.load.DataSource
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class RxUrlDataFetcher(private val model: RxUrlLoadModel) : DataFetcher<InputStream> {
    private var stream: InputStream? = null
    private var connection: HttpURLConnection? = null
    private var disposable: BiConsumerSingleObserver<*>? = null

    /**
     * Set by cancel; loadData checks it once the connection is open.
     */
    private var canceled: Boolean = false

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun cleanup() {
        disposable?.let { DisposableHelper.dispose(it) }
        connection?.disconnect()
        connection = null

        try {
            stream?.close()
        } catch (e: IOException) {
            Logger.error(e)
        }

        stream = null
    }

    override fun cancel() {
        canceled = true
        disposable?.let { DisposableHelper.dispose(it) }
    }

    override fun getDataSource(): DataSource = DataSource.REMOTE

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        // Connecting and reading run inside the map, on whatever thread the Single emits on.
        val source = model.source.map { url ->
            val connection = (URL(url).openConnection() as HttpURLConnection)
                .also { connection = it }
                ?: throw IOException("loadDataWithRedirects: connection is null")

            connection.apply {
                connectTimeout = 30000
                readTimeout = 30000
                useCaches = false
                doInput = true
                instanceFollowRedirects = true
                connect()
            }

            stream = connection.inputStream
            // Returning null skips the status check; the observer then gets no stream and reports
            // a failure.
            if (canceled) return@map null
            val responseCode = connection.responseCode

            // Only 200 succeeds; any other code, such as an unfollowed redirect, fails with the
            // server's message.
            if (responseCode != HttpURLConnection.HTTP_OK) throw HttpException(
                connection.responseMessage,
                responseCode,
                null
            )

            // Without a Content-Encoding the body should match Content-Length, so the stream is
            // wrapped to check it; encoded bodies pass through as is.
            if (TextUtils.isEmpty(connection.contentEncoding)) {
                val contentLengthHeader = connection.contentLength
                ContentLengthInputStream.obtain(connection.inputStream, contentLengthHeader.toLong())
            } else {
                connection.inputStream
            }
        }
        val observer = BiConsumerSingleObserver<InputStream?>(ConsumerAdapter { inputStream: InputStream?, throwable ->
            if (inputStream != null) {
                callback.onDataReady(inputStream)
            } else {
                callback.onLoadFailed(Exception(throwable))
            }
        })
        source.subscribe(observer)
        disposable = observer
    }
}
