/*
 * Builds a navigation bar from NavigationBarButton views and tracks which button is highlighted.
 * Subclasses implement createNavigationBar. addButton creates one button, binds it with its name,
 * resources, listener and the current label provider, then appends it to the container.
 * setNavigationButtonActive later finds the activity view with id navigation_bar, walks its
 * children to set each button's active state, and records the matching name in currentButtonName.
 */
package app.navigation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.articledetails.BaseController
import logging.Logger
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.evsanor.pressreader.android.view.NavigationBarButtonProfile

abstract class NavigationBarController {

    interface LabelProvider {
        fun getLabel(buttonName: ButtonName): String
    }

    enum class ButtonName {
        HOME,
        MY_LIBRARY,
        MORE,
        LOCAL_STORE,
        BOOKMARKS,
        BOOKMARKS_ANON,
        HOTSPOT_MAP,
        ACCOUNTS,
        ACCOUNTS_TABLET,
        WEBVIEW,
        SETTINGS,
        BLOG,
        SIGNIN,
        EXIT
    }

    /**
     * Fixed English labels: BOOKMARKS and BOOKMARKS_ANON share one, as do ACCOUNTS and
     * ACCOUNTS_TABLET. The when is exhaustive, so a new ButtonName needs a branch here.
     */
    class DefaultLabelProvider : LabelProvider {
        override fun getLabel(name: ButtonName): String {
            return when (name) {
                ButtonName.HOME -> "For You"
                ButtonName.MY_LIBRARY -> "Downloaded"
                ButtonName.MORE -> "More"
                ButtonName.LOCAL_STORE -> "Browse"
                ButtonName.BOOKMARKS -> "Bookmarks"
                ButtonName.BOOKMARKS_ANON -> "Bookmarks"
                ButtonName.HOTSPOT_MAP -> "Hotspot Map"
                ButtonName.ACCOUNTS -> "Accounts"
                ButtonName.ACCOUNTS_TABLET -> "Accounts"
                ButtonName.SETTINGS -> "Settings"
                ButtonName.WEBVIEW -> "WebView"
                ButtonName.BLOG -> "Blog"
                ButtonName.SIGNIN -> "Sign in"
                ButtonName.EXIT -> "Exit"
            }
        }
    }

    /**
     * Assigned only inside the loop of setNavigationButtonActive when a child reports isActive, so
     * it stays null or keeps its previous value if no child matches.
     */
    var currentButtonName: ButtonName? = null
    /**
     * Returned by the default getLabelProvider, which addButton consults for every button;
     * overriding that method supplies other labels.
     */
    val labelProvider: DefaultLabelProvider = DefaultLabelProvider()

    abstract fun createNavigationBar(routerFragment: RouterFragment?, context: Context, navigationBar: ViewGroup)

    fun addButton(iconId: Int, buttonName: ButtonName?, context: Context, navigationBar: ViewGroup,
                  textId: Int, activeImageResId: Int, inactiveImageResId: Int, listener: View.OnClickListener?) {
        // Only ACCOUNTS_TABLET gets the NavigationBarButtonProfile subclass; every other name,
        // null included, gets a plain NavigationBarButton.
        val button: NavigationBarButton = if (buttonName == ButtonName.ACCOUNTS_TABLET) {
            NavigationBarButtonProfile(context)
        } else {
            NavigationBarButton(context, null)
        }

        // The sixth argument is true only for a LinearLayout with vertical orientation; any other
        // container passes false.
        button.bind(
            iconId,
            buttonName,
            textId,
            activeImageResId,
            inactiveImageResId,
            navigationBar is LinearLayout && (navigationBar).orientation == LinearLayout.VERTICAL,
            listener,
            getLabelProvider()
        )
        navigationBar.addView(button)
    }

    // Marks the button for buttonName as active and the others as inactive, remembering the active one
    fun setNavigationButtonActive(fragment: BaseController, buttonName: ButtonName) {
        val routerFragment = fragment.routerFragment
        // Acts only when the fragment's routerFragment is non-null and equals its mainRouter;
        // otherwise it returns without logging anything.
        if (routerFragment != null && routerFragment == fragment.mainRouter) {
            if (fragment.getActivity() == null) {
                Logger.instance.setOperation("setNavigationButtonActive")
                Logger.instance.error("View controller is not attached to activity")
                return
            }
            val navigationBar: ViewGroup? = fragment.requireActivity().findViewById(R.id.navigation_bar)
            if (navigationBar == null) {
                Logger.instance.setOperation("setNavigationButtonActive")
                Logger.instance.error("Cannot find navigationBar")
                return
            }

            val childCount: Int = navigationBar.childCount
            for (i in 0 until childCount) {
                // Every child must be a NavigationBarButton, as addButton creates; any other view
                // fails this cast.
                val button: NavigationBarButton = navigationBar.getChildAt(i) as NavigationBarButton
                button.setActive(button.buttonName === buttonName)
                if (button.isActive) {
                    currentButtonName = button.buttonName
                }
            }
        }
    }

    open fun getLabelProvider(): LabelProvider {
        return labelProvider
    }

    open fun shouldShowNavigation(): Boolean {
        return true
    }
}
