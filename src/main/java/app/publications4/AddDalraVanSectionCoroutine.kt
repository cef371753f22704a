/*
 * Collects the hot-spot flow and converts each result to a configuration item. On the main thread
 * it then stores the result and rebuilds the hub sections.
 */
package app.publications4

import app.settings.DalraVanConfigurationItem
import app.extensions.mapResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PublicationsHubViewModel.addDalraVanSection() =
    getDalraVanUseCases.fetchHotSpots()
        .mapResult { DalraVanConfigurationItem.fromEntity(it) }
        .collect { result ->
            withContext(Dispatchers.Main) {
                dalraVanResult = result
                loadSections()
            }
        }
