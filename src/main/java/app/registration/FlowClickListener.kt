/*
 * Handles confirm or close clicks by id. They confirm a user-info request, broadcast a page-slider
 * content type, or leave a comment thread. They can also dismiss a tips popup or a book purchase
 * popup.
 */
package app.registration

import android.view.View
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView
import app.reader.BookPurchasePopup
import app.events.ContentTypes
import app.rx2.EventBus
import tips.TipsBinder

class FlowClickListener(private val view: Any, private val id: Int) : View.OnClickListener {

    override fun onClick(p0: View?) {
        when (id) {
            0 -> (view as RequestUserInfoView).listener.onConfirm()
            1 -> (view as FlowFragment).run {
                // Other screens learn of the page-slider switch only through this EventBus post.
                EventBus.instance.post(ContentTypes(ContentTypes.ContentType.PageSlider))
            }
            2 -> (view as RawCommentsThreadView).run {
                // The back task runs only when confirmDiscardChanges returns false; a true result
                // leaves the thread open.
                if (!confirmDiscardChanges(backPressTask)) {
                    backPressTask.run()
                }
            }
            3 -> (view as TipsBinder).run {
                popupWindow.dismiss()
            }
            else -> (view as BookPurchasePopup).run {
                dismiss()
            }
        }
    }
}
