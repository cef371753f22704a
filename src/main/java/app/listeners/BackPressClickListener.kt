/*
 * Forwards each view click as a back press to the activity that the reader's requireActivity
 * returns.
 */
package app.listeners

import android.view.View
import com.evsanor.pressreader.android.ReaderActivity

class BackPressClickListener(val activity: ReaderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = activity
        activity.requireActivity().onBackPressed()
    }
}
