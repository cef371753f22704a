/*
 * Kinds 0 to 2 pass the value to a function target; any other kind ignores the value and reloads
 * the comments of a BaseCommentsThreadView with the app's current service.
 */
package app.mylibrary

import app.di2.AppComponent2
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer

class CommentConsumer(private val target: Any, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any?) {
        when (kind) {
            in 0..2 -> {
                (target as Function1<Any?, Unit>)(value)
            }

            else -> {
                val view = target as BaseCommentsThreadView
                val service = AppComponent2.getInstance().serviceManager.currentService
                view.service = service
                // The dispatcher gets the same service before loading, so loading and dispatching
                // work against one service.
                view.commentDispatcher?.service = service
                view.loadComments(service, view.articleRef, view.articleId)
            }
        }
    }
}
