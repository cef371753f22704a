/*
 * A no-op ComponentCallbacks2, so subclasses override only what they need; onLowMemory is final
 * and stays empty.
 */
package app.reader

import android.content.ComponentCallbacks2
import android.content.res.Configuration

open class ComponentCallbacksAdapter : ComponentCallbacks2 {
    override fun onConfigurationChanged(configuration: Configuration) {}
    final override fun onLowMemory() {}
    override fun onTrimMemory(level: Int) {}
}
