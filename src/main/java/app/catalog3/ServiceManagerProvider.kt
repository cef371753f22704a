/*
 * Returns the app component's hotspot controller each time it is invoked.
 */
package app.catalog3

import app.di2.AppComponent2

internal object ServiceManagerProvider : () -> app.settings3.HotspotManager {
    override fun invoke(): app.settings3.HotspotManager {
        return AppComponent2.getInstance().getHotspotController()
    }
}
