/*
 * Maps each navigation bar button name to the fixed English text shown for it, and serves as the
 * label source that the tab bar returns from getLabelProvider.
 */
package app.navigation2

import app.navigation.NavigationBarController

class ButtonLabelProvider : NavigationBarController.LabelProvider {
    override fun getLabel(name: NavigationBarController.ButtonName): String {
        return when (name) {
            NavigationBarController.ButtonName.HOME -> "Home"
            // MY_LIBRARY and LOCAL_STORE show wording that differs from their enum names.
            NavigationBarController.ButtonName.MY_LIBRARY -> "Downloaded"
            NavigationBarController.ButtonName.MORE -> "More"
            NavigationBarController.ButtonName.LOCAL_STORE -> "Browse"
            // Both bookmark variants share one label, and so do both account variants, so the same
            // text appears whichever variant is in use.
            NavigationBarController.ButtonName.BOOKMARKS, NavigationBarController.ButtonName.BOOKMARKS_ANON -> "Bookmarks"
            NavigationBarController.ButtonName.HOTSPOT_MAP -> "Hotspot Map"
            NavigationBarController.ButtonName.ACCOUNTS, NavigationBarController.ButtonName.ACCOUNTS_TABLET -> "Accounts"
            NavigationBarController.ButtonName.SETTINGS -> "Settings"
            NavigationBarController.ButtonName.BLOG -> "Blog"
            NavigationBarController.ButtonName.WEBVIEW -> "WebView"
            NavigationBarController.ButtonName.SIGNIN -> "Sign in"
            NavigationBarController.ButtonName.EXIT -> "Exit"
        }
    }
}
