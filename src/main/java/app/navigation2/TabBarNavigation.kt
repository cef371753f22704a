/*
 * Builds the four-button tab bar for this app variant and supplies the label provider for its
 * buttons. Each addButton call pairs a view id and button name with a title, an outline icon, a
 * filled icon and a click listener. Each listener receives this bar and the router fragment, so it
 * can reach the navigator when the button is tapped.
 */
package app.navigation2

import android.content.Context
import android.view.ViewGroup
import app.config2.AppConfig
import app.navigation.NavigationBarController
import app.ui.SuggestionClickListener
import com.evsanor.gazette.android.R
import com.evsanor.gazette.android.R.id as ViewIds
import com.evsanor.pressreader.android.core.RouterFragment

class TabBarNavigation(
    appConfiguration: AppConfig,
    navigation: AppNavigator,
) : NavBarController(appConfiguration, navigation) {

    /**
     * One provider instance is kept and returned on every getLabelProvider call.
     */
    private val buttonLabels = ButtonLabelProvider()

    override fun createNavigationBar(
        fragment: RouterFragment?,
        context: Context,
        navigationBar: ViewGroup
    ) {
        // The LOCAL_STORE button opens home through NavigationTabClick, not the store.
        addButton(
            ViewIds.tab_local_store,
            NavigationBarController.ButtonName.LOCAL_STORE,
            context,
            navigationBar,
            R.string.catalog_title,
            R.drawable.ic_home,
            R.drawable.ic_home_filled,
            NavigationTabClick(this, fragment)
        )
        // The HOME button opens top news through dispatcher mode 0.
        addButton(
            ViewIds.tab_home,
            NavigationBarController.ButtonName.HOME,
            context,
            navigationBar,
            R.string.navigation_home,
            R.drawable.ic_outline_star_border_24,
            R.drawable.ic_baseline_star_24,
            NavClickDispatcher(this, fragment, 0)
        )
        // Mode 0 of ViewClickRouter calls onNavigationCleared for this fragment.
        addButton(
            ViewIds.tab_my_library,
            NavigationBarController.ButtonName.MY_LIBRARY,
            context,
            navigationBar,
            R.string.navigation_my_library,
            R.drawable.ic_mylibrary,
            R.drawable.ic_mylibrary_filled,
            ViewClickRouter(this, fragment, 0)
        )
        // MORE uses the same icon for both states.
        addButton(
            ViewIds.tab_more,
            NavigationBarController.ButtonName.MORE,
            context,
            navigationBar,
            R.string.navigation_more,
            R.drawable.ic_more,
            R.drawable.ic_more,
            SuggestionClickListener(this, fragment, 1)
        )
    }

    override fun getLabelProvider(): ButtonLabelProvider {
        return buttonLabels
    }
}
