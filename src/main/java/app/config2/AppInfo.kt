package app.config2

import android.content.Context
import app.di2.AppComponent2
import com.evsanor.pressreader.android.core.ServiceManager

/**
 * What the app tells about itself: the private file of its local settings, which ConfigFileReader
 * reads, and the User-Agent header of its requests.
 */
class AppInfo(val context: Context, serviceManager: ServiceManager) {
    /** The simple class name also serves as the name of the settings file, as in AccountManager. */
    val fileName: String = AppInfo::class.java.simpleName

    val userAgentHeader: String get() = AppComponent2.getInstance().sessionSettings.userAgent
}
