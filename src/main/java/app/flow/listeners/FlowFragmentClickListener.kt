/*
 * Sends every click, whatever view it came from, to the fragment's dismissAndShowOptions.
 */
package app.flow.listeners

import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowFragment

class FlowFragmentClickListener(val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dismissAndShowOptions()
    }
}
