/*
 * Restarts the item's download on click by calling startDownload with 0 and true.
 */
package app.mylibrary

import android.view.View
import app.calendar.NewspaperItemViewModel

class RetryClickListener(private val viewModel: NewspaperItemViewModel) : View.OnClickListener {

    override fun onClick(v: View?) {
        viewModel.startDownload(0, true)
    }
}
