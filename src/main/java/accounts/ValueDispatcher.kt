/*
 * Serves as both an RxJava Consumer and a Function, chosen by kind. As a Consumer, kind 0 ignores
 * the list and makes the ServicePresenter reload its menu, while other kinds show the Throwable on
 * a CollectionPickerDialog. As a Function, kinds 0 and 1 invoke target as a lambda.
 */
package accounts

import app.model.DatedItem
import com.google.gson.JsonElement
import dialogs.CollectionPickerDialog
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class ValueDispatcher(private val target: Any, private val kind: Int) : Consumer<Any?>, Function<Any, Any> {
    override fun accept(p1: Any?) {
        when (kind) {
            0 -> {
                val owner = target as ServicePresenter
                val collections = p1 as List<*>
                owner.sendEffect(MenuEvent.ReloadMenu())
            }
            else -> (target as CollectionPickerDialog).showError(p1 as Throwable)
        }
    }

    override fun apply(p1: Any): Any {
        when (kind) {
            0 -> return (target as (Any?) -> Any)(p1) as Unit
            1 -> return (target as Function1<Any?, Any>).invoke(p1)
            else -> {
                val map = target as MutableSet<String>
                val results = p1 as Array<Any?>
                val x = HashMap<String, MutableSet<DatedItem?>>(map.size)
                var i = 0
                // Keys and results are paired by position, so the set's iteration order must match
                // the results array. For example, the second key iterated gets results[1].
                for (key in map) {
                    val value = results[i++] as JsonElement
                    val jsonArray = value.getAsJsonObject().get("collections").getAsJsonArray()
                    val dates: MutableSet<DatedItem?> = HashSet<DatedItem?>(jsonArray.size())
                    for (j in 0..<jsonArray.size()) {
                        dates.add(DatedItem(jsonArray.get(j).getAsJsonObject()))
                    }
                    x.put(key, dates)
                }
                return x
            }
        }
    }
}
