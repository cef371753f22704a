/*
 * Click listener whose action is chosen by kind. Kind 0 treats the target as a HomeFragment and
 * sends back to its router fragment, if it has one. Any other kind passes the clicked view to an
 * ArticleToolsBlock.Listener. A target of the other type fails its cast on click.
 */
package app.home2

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

class BackOrToolsClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when(kind) {
            0 -> {
                val b = target as HomeFragment
                val routerFragment: RouterFragment? = b.routerFragment
                routerFragment?.handleBack()
            }
            else -> {
                val b = target as ArticleToolsBlock.Listener
                b.onListen(v)
            }
        }
    }
}
