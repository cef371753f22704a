/*
 * Turns any input into a new empty collection: kind 0 gives a HashMap, any other kind an
 * ArrayList.
 */
package billing

import io.reactivex.functions.Function
import app.search.SearchAdapter2

class EmptyFallbackFunction(val kind: Int) : Function<Any?, Any> {
    /**
     * The incoming value is ignored; each call builds a new instance.
     */
    override fun apply(value: Any?): Any = when (kind) {
        0 -> HashMap<String, Any>()
        else -> {
            SearchAdapter2.mode
            ArrayList<Any?>(0)
        }
    }

    companion object {
        @JvmField
        val mapFallback = EmptyFallbackFunction(0)

        @JvmField
        val listFallback = EmptyFallbackFunction(1)
    }
}
