/*
 * Kinds 0 and 1 pass the value to a function target, while any other kind treats the value as a
 * video URL and posts it as a comment video for an AddCommentView. The URL is parsed into an id, a
 * meta type and a preview URL, and all four fields are form-encoded into the body of a POST to
 * social/addcommentvideo, using the service of the view's comments thread. The response is
 * observed on the Android main thread. On success, LoadedCommentConsumer gets the URL; on failure,
 * the error is sent as message 500001 to the view's message handler.
 */
package app.mylibrary

import app.comments.handlers.LoadedCommentConsumer
import app.video.VideoLinkParser
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import java.net.URLEncoder
import java.util.Locale
import io.reactivex.functions.Consumer

class AddCommentVideoConsumer(private val target: Any, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any?) {
        when (kind) {
            in 0..1 -> {
                (target as Function1<Any?, Unit>)(value)
            }

            else -> {
                val view = target as AddCommentView
                value as String
                view.handler.sendEmptyMessage(200004)

                var disposables = view.disposables
                // The service is null when the view has no comments thread, and it is passed to
                // ApiRequest as it is.
                var service = view.commentsThread?.service

                val link = VideoLinkParser.parse(value)

                // Each field is URL-encoded on its own, so a '&' or '=' inside the URL cannot
                // split the form body into extra fields.
                val con = String.format(
                    Locale.US,
                    "videoUrl=%s&videoId=%s&videoMetaType=%s&previewUrl=%s",
                    URLEncoder.encode(value, "UTF-8"),
                    URLEncoder.encode(link.id.toString(), "UTF-8"),
                    URLEncoder.encode(link.metaType.toString(), "UTF-8"),
                    URLEncoder.encode(link.previewUrl.toString(), "UTF-8")
                )

                val request = ApiRequest(service, "social/addcommentvideo")
                request.contentType = "application/x-www-form-urlencoded; charset=UTF-8"

                request.requestBody = con

                val schedulerio = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()

                // The post runs on the scheduler taken from io.reactivex.android.schedulers.AndroidSchedulers.a().
                val commentedState = request.post().observeOn(schedulerio)

                val errorHandler = Consumer<Throwable> { view.messageHandler?.obtainMessage(500001, it)?.sendToTarget() }

                // The subscription is added to the view's disposables; LoadedCommentConsumer gets
                // the video link, and errors go to the view's error message.
                disposables.add(io.reactivex.internal.observers.ConsumerSingleObserver(LoadedCommentConsumer(view, value), errorHandler).also { commentedState.subscribe(it) })
            }
        }
    }
}
