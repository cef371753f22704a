package app.catalog

import app.api.NdRequest
import app.library2.LibraryItem
import app.more.MoreFragment
import com.evsanor.pressreader.android.core.catalog.CatalogEditionCleaner
import java.util.concurrent.Callable

class LoadTask(
    private val target: Any,
    private val kind:Int
) : Callable<Any?> {

    @Throws(Exception::class)
    override fun call(): Any? {
        when(kind){
            0 -> {
                val cleaner = target as CatalogEditionCleaner
                val configRequest =  NdRequest("get-titles-view", true)
                // Asks the server to ignore its cache so the titles view is fetched fresh.
                configRequest.extraXml = "<ignore-cache>true</ignore-cache>"
                configRequest.sendRequestDefault(cleaner.service, null)
                // Returns the raw response from the request for the caller to map.
                return configRequest.currentResponse
            }

            1 -> {
                val item = target as LibraryItem
                item.removeFromLibrary()
                // Returns Unit because a Callable must return a value.
                return Unit
            }

            else -> {
                val fragment = target as MoreFragment
                val service = fragment.moreViewModel.service
                // The activity list is updated for the fragment's service before being read, so
                // the returned list matches that service: its device activations, which NdRequest
                // reads from the reply's user-activations block.
                val request = NdRequest("get-user-activations", false)
                request.sendRequestDefault(service, null)
                return request.devices
            }
        }
    }
}
