/*
 * Bundles the service manager with the Gson instance that BooksListMapper parses with.
 */
package app.books.api

import com.google.gson.Gson
import com.evsanor.pressreader.android.core.ServiceManager

class BooksApiConfig(val serviceManager: ServiceManager,
                     val gson: Gson)
