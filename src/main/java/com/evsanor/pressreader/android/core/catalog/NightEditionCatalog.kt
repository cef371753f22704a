/*
 * Keeps an in-memory map from publication cid to its night edition value, backed by a JSON list in
 * SharedPreferences. On construction it reloads the saved list. After that, each catalog-loaded
 * event on the bus rewrites the saved list and replaces the map.
 */
package com.evsanor.pressreader.android.core.catalog

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import io.reactivex.internal.operators.completable.CompletableFromAction
import app.rx2.EventBus
import app.extensions.subscribeLogErrors
import io.reactivex.disposables.CompositeDisposable

class NightEditionCatalog(val storage: NightEditionStorage) {

    /**
     * Keyed by cid and replaced wholesale by updateEntries, so it holds only the latest list.
     */
    val entries = mutableMapOf<String, String>()

    init {
        val d = CompositeDisposable()

        // Restores the entries saved by the last catalog update.
        d.add(
            CompletableFromAction {
                val json = storage.context
                    .getSharedPreferences(NightEditionStorage.storageName, Context.MODE_PRIVATE)
                    .getString(NightEditionStorage.key, null)
                // With nothing saved yet, the map stays empty until the first catalog event
                // arrives.
                if (json != null) {
                    // The TypeToken keeps the generic element type, so Gson builds Publication
                    // objects rather than untyped maps.
                    val type = object : TypeToken<List<CatalogEditionCleaner.Publication>>() {}.type
                    ListUpdater(this).invoke(storage.gson.fromJson(json, type))
                }
            }.subscribeLogErrors()
        )

        d.add(EventBus.instance.ofType(CatalogEditionCleaner.CustomCatalogLoadedEvent::class.java).subscribe { event ->
            val usedList = event.publications.filter {
                it.nightEdition.isNotEmpty()
            }

            val sp: SharedPreferences = storage.context
                .getSharedPreferences(NightEditionStorage.storageName, Context.MODE_PRIVATE)

            val editor = sp.edit()
            editor.putString(NightEditionStorage.key, storage.gson.toJson(usedList))
            // apply writes in the background, and the map below is updated without waiting for it.
            editor.apply()

            updateEntries(usedList)
        })
    }

    internal fun updateEntries(list: List<CatalogEditionCleaner.Publication>) {
        // Clearing first drops cids absent from the new list. For a duplicate cid the later entry
        // wins: [A to x, A to y] leaves A mapped to y.
        entries.clear()
        entries.putAll(
            list.map {
                it.cid to it.nightEdition
            }
        )
    }

    private class ListUpdater(val catalog: NightEditionCatalog) : ((List<CatalogEditionCleaner.Publication>) -> Unit) {
        override fun invoke(newList: List<CatalogEditionCleaner.Publication>) {
            catalog.updateEntries(newList)
        }
    }
}
