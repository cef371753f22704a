/*
 * Runnable dispatching on type. Type 0 finishes a RadioFragment, type 1 asks an OrderViewModel to
 * force a download, and any other type shows the soft keyboard for a SearchView's edit field.
 * target is cast according to type, so the two must agree.
 */
package app.radio

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.evsanor.pressreader.android.ui.OrderViewModel
import com.evsanor.pressreader.android.ui.ViewEffect
import com.evsanor.pressreader.android.search.SearchView
import radio.RadioFragment

class ViewRunnable(private val target: Any, private val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val target = target as RadioFragment
                target.finish()
            }
            1 -> {
                val target = target as OrderViewModel
                // A download starts only when the issue is not downloaded yet.
                if (!target.state2.issueSelection.isDownloadedFlag) {
                    // The effect carries forceDownload set to true.
                    target.sendEffect(ViewEffect.OnStartDownload(forceDownload = true))
                }
            }
            else -> {
                val target = target as SearchView
                // The input method service is looked up from the view's own context. Passing 0 as
                // the show flags requests no special keyboard behaviour.
                val component = target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)
                (component as InputMethodManager).showSoftInput(target.searchEdit, 0)
            }
        }
    }
}
