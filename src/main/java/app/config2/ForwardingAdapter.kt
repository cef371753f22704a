package app.config2

import auth.AuthStepHandler
import com.google.gson.JsonElement
import io.reactivex.functions.Consumer
import functional.Function
import items.EmptyItem
import items.EndOfListItem
import paging.PagedItemsLoader
import reactive.Observable
import reactive.ObservableSource
import state.StepState
import java.io.IOException

// kind selects what lambda holds: a function, an AuthStepHandler or a PagedItemsLoader
class ForwardingAdapter(val lambda: Any?, val kind: Int) : Consumer<Any?>, Function<Any?, Any?> {
    /**
     * Kinds 0 and 1 both treat lambda as a one-argument function; any other kind requires lambda
     * to be an AuthStepHandler and t to be a StepState.Update, otherwise a ClassCastException is
     * thrown.
     */
    override fun accept(t: Any?) {
        when (kind) {
            0 -> (lambda as (Any?) -> Unit)(t)
            1 -> (lambda as (Any?) -> Unit)(t)
            else -> (lambda as AuthStepHandler).handle(t as StepState.Update)
        }
    }

    /**
     * Kind 0 requires the lambda to return an ObservableSource; any other kind treats lambda as a
     * PagedItemsLoader and t as one JSON page.
     */
    override fun apply(t: Any?): Any {
        return when (kind) {
            0 -> (lambda as (Any?) -> Any?)(t) as ObservableSource<*>
            else -> {
                val loader = lambda as PagedItemsLoader
                val asJsonObject = (t as JsonElement).asJsonObject
                val result = if (asJsonObject.has("Items")) {
                    val element = asJsonObject.get("Items")
                    // A non-empty Items array counts as one loaded page and is emitted as parsed
                    // items.
                    if (element.isJsonArray && element.asJsonArray.size() > 0) {
                        loader.loadedPages++
                        loader.parseItems(element.asJsonArray, PagedItemsLoader.ItemListType()).toObservable()
                    } else {
                        // A missing-length or non-array Items value ends paging for good.
                        loader.isEndReached = true
                        val list = ArrayList<Any>()
                        // An empty first page gets a placeholder, an empty later page an end marker
                        if (loader.loadedPages == 0) {
                            list.add(EmptyItem())
                        } else {
                            list.add(EndOfListItem())
                        }
                        Observable.fromIterable(list)
                    }
                } else {
                    // A response without an Items key is reported downstream as an IOException,
                    // and loader state is left unchanged.
                    Observable.error<Any>(IOException("Something went wrong"))
                }
                result
            }
        }
    }
}
