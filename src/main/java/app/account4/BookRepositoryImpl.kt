/*
 * Keeps a service API and a server timestamp formatter for SearchMarker.
 */
package app.account4

import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import app.config2.AppConfig
import services.ServiceApi
import java.text.SimpleDateFormat
import java.util.Locale

class BookRepositoryImpl(
    config: AppConfig,
    private val api: ServiceApi,
    serviceManager: ServiceManager,
    serviceReachability: ServiceReachability
) :
    SearchMarker {

    /**
     * The quoted 'Z' is a literal, so no zone is parsed and the default time zone applies.
     */
    private val serverFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
}
