/*
 * Describes one menu entry with its view id, optional bar button, title string and icon, plus the
 * callback run with router, service, anonymous flag and provider id when the entry is chosen.
 */
package app.navigation2

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import app.navigation.NavigationBarController
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service

data class MenuItem(
    @IdRes @JvmField val itemId: Int,
    @JvmField val navButtonName: NavigationBarController.ButtonName?,
    @StringRes @JvmField val titleRes: Int,
    @JvmField val icon: MenuIcon,
    @JvmField val action: (fragment: RouterFragment?, service: Service?, anonymous: Boolean, providerId: String?) -> Unit,
)
