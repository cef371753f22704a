/*
 * Fills the navigation bar with buttons. When a NavBarConfiguration exists, each configured item
 * is matched by its type name to a tab definition from NavigationMenu and can override the tab's
 * title and icons. Otherwise a fixed set of tabs is added, limited by the SDK-mode options and by
 * whether the catalog is enabled for the user. shouldShowNavigation hides the bar only in SDK mode
 * when every button flag is off.
 */
package app.navigation2

import android.content.Context
import android.view.ViewGroup
import app.config2.AppConfig
import app.extensions.toResourceName
import app.navigation.NavigationBarController
import app.navigation.NavigationBarController.ButtonName
import app.ui.EmailFieldClickListener
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration

open class NavBarController(val appConfiguration: AppConfig, val navigator: AppNavigator) : NavigationBarController() {
    /**
     * This one instance is returned by getLabelProvider for the whole life of the controller.
     */
    val navBarStyle = ButtonLabelProvider()
    /**
     * Maps configured type names to tab definitions and resolves icon names, using the navigator
     * this controller holds.
     */
    val itemMapper = NavigationMenu(navigator)

    override fun getLabelProvider(): ButtonLabelProvider {
        return navBarStyle
    }

    final override fun shouldShowNavigation(): Boolean {
        // SDK mode with all six button flags false gives false, and any one flag true gives true.
        // Outside SDK mode the result is always true.
        val canShow = if (appConfiguration.appMode.isSdkMode) {
            val sdkMode = appConfiguration.sdkModeOptions
            if (!sdkMode.showExitButton && !sdkMode.showHomeFeedButton
                && !sdkMode.showCatalogButton && !sdkMode.showMyLibraryButton
                && !sdkMode.showSettingsButton && !sdkMode.showAccountsButton
            ) {
                false
            } else {
                true
            }
        } else {
            true
        }
        return canShow
    }

    public override fun createNavigationBar(fragment: RouterFragment?, context: Context, navigationBar: ViewGroup) {
        if (NavBarConfiguration.isConfigExists) {
            // A configuration with a null item list adds no buttons and does not fall back to the
            // fixed tabs.
            val items = NavBarConfiguration.navBarItems ?: return
            for (item in items) {
                val type = item.type ?: continue
                // Items with no type, no matching tab, or a tab without a button name are skipped.
                val navItem = itemMapper.tabs[type.name] ?: continue
                val navButton = navItem.navButtonName ?: continue

                val navItemId = navItem.itemId
                val title = item.title
                // A configured title names a string resource; otherwise the tab's default title is used
                val titleRes = if (title != null) {
                    // getIdentifier returns 0 when no string resource has that name, and that 0 is
                    // what reaches addButton.
                    context.resources.getIdentifier(title.toResourceName(), "string", context.packageName)
                } else {
                    navItem.titleRes
                }
                // The configured icon overrides each state on its own. If resolveIcon yields null
                // for a state, the tab's default for that state is used.
                val icon = item.icon?.let { itemMapper.resolveIcon(context, it) }?.icon ?: navItem.icon.icon
                val iconSelected = item.icon?.let { itemMapper.resolveIcon(context, it) }?.iconSelected ?: navItem.icon.iconSelected

                addButton(navItemId, navButton, context, navigationBar, titleRes, icon, iconSelected, NavItemClickListener(navItem, fragment, item))
            }
        } else {
            val isSdkMode = appConfiguration.appMode.isSdkMode
            val sdkMode = appConfiguration.sdkModeOptions

            // The exit tab exists only in SDK mode, and only when its flag is on.
            if (isSdkMode && sdkMode.showExitButton) {
                addButton(R.id.tab_exit, ButtonName.EXIT, context, navigationBar, R.string.sdk_exit_button_text, R.drawable.ic_m_sdk_exit, R.drawable.ic_m_sdk_exit, MenuClickListener.instance)
            }

            if (!isSdkMode || sdkMode.showHomeFeedButton) {
                addButton(R.id.tab_home, ButtonName.HOME, context, navigationBar, R.string.navigation_home, R.drawable.ic_home, R.drawable.ic_home_filled, ClickHandler(this, fragment, 0))
            }

            // The catalog tab depends on isCatalogEnabledForUser in both modes, not on any SDK
            // button flag.
            if (appConfiguration.isCatalogEnabledForUser()) {
                addButton(R.id.tab_local_store, ButtonName.LOCAL_STORE, context, navigationBar, R.string.catalog_title, R.drawable.ic_search, R.drawable.ic_search, CatalogClickListener(this, fragment))
            }

            if (!isSdkMode || sdkMode.showMyLibraryButton) {
                addButton(R.id.tab_my_library, ButtonName.MY_LIBRARY, context, navigationBar, R.string.navigation_my_library, R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled, LibraryClickListener(this, fragment))
            }

            // The More tab appears outside SDK mode, or in SDK mode when either settings or
            // accounts is allowed.
            if (!isSdkMode || sdkMode.showSettingsButton || sdkMode.showAccountsButton) {
                addButton(R.id.tab_more, ButtonName.MORE, context, navigationBar, R.string.navigation_more, R.drawable.ic_more, R.drawable.ic_more, EmailFieldClickListener(this, fragment, 1))
            }
        }
    }
}
