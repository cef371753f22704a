/*
 * Bundles the service manager and device identifier, which LicenseFetcher both uses to build its
 * request.
 */
package app.books.api

import app.config2.DeviceIdentifier
import com.evsanor.pressreader.android.core.ServiceManager

class BooksApiContext(val serviceManager: ServiceManager,
                      val generalInfo: DeviceIdentifier)
