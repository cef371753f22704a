/*
 * Handles clicks: type 0 scrolls a ReaderActivity by 1 page, type 1 presses back on the activity
 * found from a PageViewToolbar's context, and any other type clicks a TextView again.
 */
package app.listeners

import android.view.View
import android.widget.TextView
import com.evsanor.pressreader.android.ReaderActivity
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import app.navigation.AppNavigator

// Click handler shared by several targets; [type] selects which target and action apply.
class MultiClickListener(
  val target: Any,
  val type: Int,
) : View.OnClickListener {
  override fun onClick(v: View?) {
    when (type) {
      0 -> {
        val activity = target as ReaderActivity
        activity.scrollToPage(1)
      }
      1 -> {
        val toolbar = target as PageViewToolbar
        // The safe call does nothing when no activity is found.
        AppNavigator.findActivity<android.app.Activity>(toolbar.context)?.onBackPressed()
      }
      else -> {
        val textView = target as TextView
        textView.callOnClick()
      }
    }
  }
}
