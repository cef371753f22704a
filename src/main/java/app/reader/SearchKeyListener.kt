/*
 * Runs a search when Enter is released: it hides the keyboard, notifies the listener if one is
 * set, and consumes the key.
 */
package app.reader

import android.view.KeyEvent
import android.view.View
import com.evsanor.pressreader.android.search.SearchView

internal class SearchKeyListener(private val searchView: SearchView) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
        with(searchView) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_UP) {
                dismissKeyboard()
                listener?.onSearch()
                return true
            }
        }

        // Other keys, the Enter press and a null event return false, so the view handles them as
        // usual.
        return false
    }
}
