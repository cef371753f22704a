/*
 * Handles a tap only when the button has an action, is enabled and has a name. It tracks the label
 * for any name but MORE, runs the action, then posts a NameRequest with the name.
 */
package app.reader

import android.view.View
import app.di2.AppComponent2 as AppComponent
import app.events.NameRequest
import app.navigation.NavigationBarController.ButtonName
import app.rx2.EventBus
import com.evsanor.pressreader.android.view.NavigationBarButton

internal class NavigationBarButtonClickListener(private val button: NavigationBarButton) : View.OnClickListener {
    override fun onClick(v: View) {
        if (button.action != null && button.isEnabled) {
            val buttonName = button.buttonName
            if (buttonName != null) {
                if (buttonName !== ButtonName.MORE) {
                    // Nothing is tracked when there is no mapper or the mapper returns no label.
                    button.mapper?.getLabel(buttonName)?.let {
                        AppComponent.getInstance().analyticsTracker.trackSearch(it)
                    }
                }
                button.action?.onClick(v)
                EventBus.instance.post(NameRequest(buttonName))
            }
        }
    }
}
