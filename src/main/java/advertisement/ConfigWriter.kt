/*
 * Saves the ad units as {"config": [...]} JSON in the private file named by repository.tag,
 * replacing what it held, then publishes them grouped by placement. Publishing happens only after
 * the file has been written and closed.
 */
package advertisement

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class ConfigWriter(val repository: AdsRepository) : (List<AdUnit>) -> Unit {
  override fun invoke(adList: List<AdUnit>) {
    repository.context.openFileOutput(repository.tag, Context.MODE_PRIVATE).use {
      it.write(
          JsonObject().apply {
            val adListJson = JsonArray().apply {
              adList.forEach {
                add(it.toJson())
              }
            }
            add("config", adListJson)
          }.toString().toByteArray())
    }
    val adsByPlacement = repository.adsByPlacement
    adsByPlacement.onNext(adList.groupBy { it.placement })
  }
}
