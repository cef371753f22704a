package app.listeners

import android.content.Context
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.catalog.NightEditionCatalog
import com.evsanor.pressreader.android.core.catalog.CatalogEditionCleaner
import com.evsanor.pressreader.android.core.catalog.NightEditionStorageLoadTypeClosure1x1
import io.reactivex.functions.Action

/*
Refreshes the NewspaperView render view (type 0) or loads the stored night editions
into the NightEditionCatalog.
 */
class DelayedTaskRunnable(
    val target: Any,
    val type: Int,
) : Action {
    override fun run() {
        when (type) {
            0 -> {
                // NewspaperView runnable
                val newspaperView = target as NewspaperView
                val renderView = newspaperView.renderView
                // The render view is read a second time with !!, so this assumes it is not cleared
                // between the null check and the invalidate.
                if (renderView != null) {
                    renderView.displayBox.invalidateLayout()
                    newspaperView.renderView!!.postInvalidate()
                }
            }
            else -> {
                // NightEditionCatalog runnable
                val catalog = target as NightEditionCatalog
                val storage = catalog.storage
                // With no stored data, or JSON that parses to null, the catalog is left unchanged.
                val data = storage.context.getSharedPreferences("NightEditionStorage", Context.MODE_PRIVATE).getString("data", null)
                if (data != null) {
                    val list = storage.gson.fromJson<List<CatalogEditionCleaner.Publication>>(data, NightEditionStorageLoadTypeClosure1x1().type)
                    if (list != null) catalog.updateEntries(list)
                }
            }
        }
    }
}
