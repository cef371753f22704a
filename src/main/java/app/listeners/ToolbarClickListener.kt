/*
 * Handles clicks by type: 0 scrolls a ReaderActivity by -1, 1 posts a Title action with no payload
 * from a PageViewToolbar, and any other type dismisses a PaymentOptionsFragment. A target of the
 * wrong class throws ClassCastException.
 */
package app.listeners

import android.view.View
import com.evsanor.pressreader.android.ReaderActivity
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import app.events.ContentTypes
import paymentoptions.PaymentOptionsFragment

// Click handler shared by several targets; [type] selects which target and action apply.
class ToolbarClickListener(val target: Any, val type: Int) : View.OnClickListener {
  override fun onClick(v: View?) {
    when (type) {
      0 -> {
        val activity = target as ReaderActivity
        activity.scrollToPage(-1)
      }
      1 -> {
        val toolbar = target as PageViewToolbar
        toolbar.postAction(ContentTypes.ContentType.Title, null)
      }
      else -> {
        val fragment = target as PaymentOptionsFragment
        fragment.dismiss()
      }
    }
  }
}
