/*
 * Acts as one of three click handlers chosen by an integer mode, casting the untyped owner and
 * payload to the types that mode expects. Mode 0 opens top news through the tab bar's navigator,
 * mode 1 posts the comment to a handler as a message, and any other mode asks the about screen's
 * view model to open its privacy link.
 */
package app.navigation2

import android.os.Handler
import android.view.View
import app.about.AboutFragment
import app.about.AboutIntent
import app.about.AboutState
import app.model.Comment
import com.evsanor.pressreader.android.core.RouterFragment

class NavClickDispatcher(
    private val owner: Any,
    private val payload: Any?,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // mode selects which click handler this instance acts as
        when (mode) {
            0 -> {
                val navigation = owner as TabBarNavigation
                val router = payload as RouterFragment?
                navigation.navigator.openTopNews(router)
            }
            1 -> {
                val handler = owner as Handler
                val comment = payload as Comment?
                handler.sendMessage(handler.obtainMessage(100003, comment))
            }
            else -> {
                val f = owner as AboutFragment
                val state = payload as AboutState.ConfigurationState
                f.aboutViewModel.sendAction(
                    AboutIntent.OnUrlItemClicked(state.appConfiguration.aboutInfoSettings.privacyUrl)
                )
            }
        }
    }
}
