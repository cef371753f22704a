/*
 * Turns a view click into a back press on the activity from requireActivity.
 */
package app.listeners

import android.view.View
import com.evsanor.pressreader.android.ReaderActivity

class ActivityBackClickListener(val activity: ReaderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.requireActivity().onBackPressed()
    }
}
