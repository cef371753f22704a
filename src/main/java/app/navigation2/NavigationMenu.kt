/*
 * Holds the menu's fixed tables: icon pairs keyed by alias value, and menu items keyed by tab
 * name, each with a view id, a ButtonName (null for some items), a title string, an icon and a
 * click action. Click actions receive the fragment, service, online flag and url, and most of them
 * route through the AppNavigator passed to this class. Each item gets its icon from requireIcon
 * while the tabs map is built, so the icons map must already exist at that point. resolveIcon lets
 * callers look up an icon by key string, and it also accepts custom drawable names.
 */
package app.navigation2

import app.account.AccountDetailsFragment
import android.content.Context
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.MenuIconAlias
import app.navigation.AppNavigator
import app.navigation.NavigationBarController.ButtonName

class NavigationMenu(
    val navigation: AppNavigator
) {

    /**
     * For HOME, FOR_YOU, LIBRARY and ACCOUNT the second drawable is a filled variant, and every
     * other entry uses the same drawable twice. Keys are alias value strings, the same keys that
     * resolveIcon and requireIcon look up.
     */
    val icons = mapOf(
        MenuIconAlias.HOME.value to MenuIcon(R.drawable.ic_home, R.drawable.ic_home_filled),
        MenuIconAlias.FOR_YOU.value to MenuIcon(R.drawable.ic_homefeed, R.drawable.ic_homefeed_filled),
        MenuIconAlias.CATALOG.value to MenuIcon(R.drawable.ic_search, R.drawable.ic_search),
        MenuIconAlias.PRINT_EDITION.value to MenuIcon(R.drawable.ic_print_edition, R.drawable.ic_print_edition),
        MenuIconAlias.LIBRARY.value to MenuIcon(R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled),

        MenuIconAlias.MORE.value to MenuIcon(R.drawable.ic_more, R.drawable.ic_more),
        MenuIconAlias.ACCOUNT.value to MenuIcon(R.drawable.ic_account, R.drawable.ic_account_filled),
        MenuIconAlias.SUBSCRIPTIONS.value to MenuIcon(R.drawable.ic_monetization, R.drawable.ic_monetization),
        MenuIconAlias.WEBVIEW.value to MenuIcon(R.drawable.ic_more_online_view, R.drawable.ic_more_online_view),
        MenuIconAlias.VIDEO.value to MenuIcon(R.drawable.ic_video_menu, R.drawable.ic_video_menu),

        MenuIconAlias.SETTINGS.value to MenuIcon(R.drawable.ic_settings_black_24dp, R.drawable.ic_settings_black_24dp),
        MenuIconAlias.WEATHER1.value to MenuIcon(R.drawable.ic_weather_1, R.drawable.ic_weather_1),
        MenuIconAlias.WEATHER2.value to MenuIcon(R.drawable.ic_weather_2, R.drawable.ic_weather_2),
        MenuIconAlias.SEND_FEEDBACK.value to MenuIcon(R.drawable.ic_feedback, R.drawable.ic_feedback),
        MenuIconAlias.CUSTOMER_SUPPORT.value to MenuIcon(R.drawable.ic_customer_service, R.drawable.ic_customer_service),
        MenuIconAlias.ABOUT.value to MenuIcon(R.drawable.ic_info_new, R.drawable.ic_info_new),

        MenuIconAlias.SPORTS.value to MenuIcon(R.drawable.ic_menu_sports, R.drawable.ic_menu_sports),
        MenuIconAlias.FINANCIAL.value to MenuIcon(R.drawable.ic_menu_financial, R.drawable.ic_menu_financial),
        MenuIconAlias.OBITUARIES.value to MenuIcon(R.drawable.ic_menu_obituaries, R.drawable.ic_menu_obituaries),
        MenuIconAlias.PODCASTS.value to MenuIcon(R.drawable.ic_menu_podcasts, R.drawable.ic_menu_podcasts),
        MenuIconAlias.PUZZLES.value to MenuIcon(R.drawable.ic_menu_puzzles, R.drawable.ic_menu_puzzles)
    )

    /**
     * This must stay declared after icons, because each entry calls requireIcon during
     * construction and Kotlin initialises properties in declaration order. Moving it earlier would
     * read icons before it is set. A missing alias makes construction throw
     * IllegalArgumentException. The keys here are plain tab names, not MenuIconAlias values.
     */
    val tabs = mapOf(

        "HOME" to
                MenuItem(
                    R.id.tab_home,
                    ButtonName.HOME,
                    R.string.navigation_home,
                    requireIcon(MenuIconAlias.HOME)
                ) { fragment, _, _, _ -> navigation.openTopNews(fragment) },

        "CATALOG" to
                MenuItem(
                    R.id.tab_local_store,
                    ButtonName.LOCAL_STORE,
                    R.string.catalog_title,
                    requireIcon(MenuIconAlias.CATALOG)
                ) { fragment, _, _, _ -> navigation.openHome(fragment) },

        "LIBRARY" to
                MenuItem(
                    R.id.tab_my_library,
                    ButtonName.MY_LIBRARY,
                    R.string.navigation_my_library,
                    requireIcon(MenuIconAlias.LIBRARY)
                ) { fragment, _, _, _ -> navigation.onNavigationCleared(fragment) },

        "MORE" to
                MenuItem(
                    R.id.tab_more,
                    ButtonName.MORE,
                    R.string.navigation_more,
                    requireIcon(MenuIconAlias.MORE)
                ) { fragment, _, _, _ -> navigation.showMainScreen(fragment) },

        "ACCOUNT" to
                MenuItem(
                    R.id.button_account,
                    ButtonName.ACCOUNTS,
                    R.string.settings_my_account,
                    requireIcon(MenuIconAlias.ACCOUNT)
                ) { fragment, service, isOnline, url ->
                    if (url.isNullOrEmpty()) {
                        // With a null or empty url, the account screen is shown in the app, and
                        // the stack is popped to its root before the screen is added.
                        fragment?.popToRootFragment()
                        // serviceId becomes null when no service is given, and the middle argument
                        // is always passed as true.
                        val accountFragment = AccountDetailsFragment.newInstance(
                            service?.serviceId,
                            true,
                            isOnline
                        )
                        // With a null fragment both the pop and the add are skipped, so no account
                        // screen appears.
                        fragment?.addFragmentIfAdded(accountFragment)
                    } else {
                        // A non-empty url opens externally instead of in the app, and a null
                        // fragment passes a null activity here.
                        navigation.launchExternalWebViewer(fragment?.activity, url)
                    }
                },

        "WEBVIEW" to
                MenuItem(
                    R.id.button_online_view,
                    ButtonName.WEBVIEW,
                    R.string.description,
                    requireIcon(MenuIconAlias.WEBVIEW)
                ) { fragment, _, _, url -> navigation.launchExternalWebViewer(fragment?.activity, url) },

        "SETTINGS" to
                MenuItem(
                    R.id.button_settings,
                    null,
                    R.string.more_settings,
                    requireIcon(MenuIconAlias.SETTINGS)
                ) { fragment, _, isOnline, _ ->
                    fragment?.popToRootFragment()
                    // Settings always pops to root, and only when offline does it also open the
                    // default prompt; online, the pop is the whole action.
                    if (!isOnline) {
                        navigation.openDefaultPrompt(fragment)
                    }
                },

        "SEND_FEEDBACK" to MenuItem(
            R.id.button_feedback,
            null,
            R.string.more_send_us_feedback,
            requireIcon(MenuIconAlias.SEND_FEEDBACK),
            FeedbackClick
        ),

        "CUSTOMER_SUPPORT" to MenuItem(
            R.id.button_customer_service,
            null,
            R.string.customer_service,
            requireIcon(MenuIconAlias.CUSTOMER_SUPPORT),
            CustomerSupportClick
        ),

        "ABOUT" to
                MenuItem(
                    R.id.button_about,
                    null,
                    R.string.more_about,
                    requireIcon(MenuIconAlias.ABOUT)
                ) { fragment, _, _, _ ->
                    fragment?.popToRootFragment()
                    // The About screen comes from the navigator's fragment factory, and it is
                    // added under the route key the navigator computes for that same controller
                    // instance.
                    val baseController = navigation.fragmentFactory.createAboutController()
                    fragment?.addFragmentIfAdded(baseController, navigation.getRouteKey(baseController))
                }

    )

    // Keys starting with "custom_" name a drawable resource of the app package instead of a built-in icon.
    fun resolveIcon(context: Context, key: String): MenuIcon? = when {
        // Example: the key "custom_logo.xml" keeps its prefix and becomes "custom_logo", which is
        // then looked up as a drawable in the app's own package. Any other key goes straight to
        // the icons map and yields null when it is unknown.
        key.startsWith("custom_") -> {
            val name = key.removeSuffix(".xml")
            // getIdentifier returns 0 when no such drawable exists, and that 0 is still wrapped,
            // so every custom key gives a non-null MenuIcon.
            val id = context.resources.getIdentifier(name, "drawable", context.packageName)
            // A custom icon uses the one id for both slots.
            MenuIcon(id, id)
        }

        else -> icons[key]
    }

    /**
     * Unlike resolveIcon, this throws on a missing icon instead of returning null, and the message
     * names the alias by its enum name rather than its value.
     */
    fun requireIcon(icon: MenuIconAlias): MenuIcon = icons[icon.value]
        ?: throw IllegalArgumentException("Icon with ${icon.name} alias does not exist")
}
