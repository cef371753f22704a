/*
 * Rx function that turns a loaded result into a Single, choosing its work by kind. For kind 0 it
 * takes a catalog and its publications, optionally loads custom categories off the main thread,
 * and maps them together with the publications through CatalogReloadFunction. For any other kind
 * it wraps a collection loader's result for the given collections.
 */
package app.catalog

import app.analytics3.TypedFunction
import app.collections.CollectionLoader
import app.di2.AppComponent2 as AppComponent
import com.evsanor.pressreader.android.core.catalog.CatalogCategoryMapper
import com.evsanor.pressreader.android.core.catalog.CatalogEditionCleaner
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.LinkedList
import java.util.HashMap

class CatalogMapper2 (
    private val source: Any,
    private val kind:Int
): io.reactivex.functions.Function<Any, Any> {

    @Throws(Exception::class)
    override fun apply(t: Any): Any {
        return if (kind==0){
            val catalog = source as CatalogUpdater
            val publications = t as List<*>
            // The maps and the parent category are created on each apply call, so each reload
            // hands empty state to CatalogCategoryMapper.
            val customCategories = if (AppComponent.getInstance().appConfiguration.catalog.customCategoriesEnabled) {
                val publicationCleaner = CatalogEditionCleaner(catalog)

                val customPublications = LinkedList<CatalogEditionCleaner.Publication>()
                val foundCategories = HashMap<String, Category>()
                val collections = HashMap<String, CategoryGroup>()
                val catalogPositions = HashMap<String, Int>()

                val customCategoryParent = Category("custom_category_parent", "custom_category_parent")

                // LoadTask kind 0 sends a get-titles-view request with the cache ignored on the io
                // scheduler, and its response is mapped on the main thread.
                Single.fromCallable(LoadTask(publicationCleaner, 0)).subscribeOn(Schedulers.io()).observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).map(TypedFunction(CatalogCategoryMapper(foundCategories, collections, publicationCleaner, customPublications, customCategoryParent, catalogPositions), 1
                ))
            } else {
                // With custom categories disabled, an empty list still flows into the reload step.
                Single.just(Collections.emptyList<Any>())
            }
            customCategories.map(CatalogReloadFunction(
                catalog,
                publications
            ))
        } else {
            val catalog = source as CollectionLoader
            val re = t as List<*>

            Single.just(catalog.createResult(re as List<com.evsanor.pressreader.android.reading.nativeflow.model.Collection>))
        }
    }

}
